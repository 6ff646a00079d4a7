/*
 * Both listener callbacks run synchronously inside loadAd, and onAdFailed is never called, so
 * every request in this stub succeeds.
 */
package com.master.booster.manager.ad;

import android.content.Context;
import android.view.View;

/**
 * STAND-IN for the app's ad network, which is not rebuilt here. Every request "loads" at once:
 * the card view it is given comes back as the ad, with the next sequence id. No network is used.
 */
public class AdLoader {
    private static AdLoader instance;
    private int lastSeqId;

    public interface AdLoadListener {
        void onAdRequested(int position);

        void onAdFailed(int position, int size);

        void onAdLoaded(int seqId, View ad, int adResource);
    }

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void loadAd(Context context, int position, View adView, boolean preload, int adResource,
                       AdLoadListener listener) {
        listener.onAdRequested(position);
        listener.onAdLoaded(++lastSeqId, adView, adResource);
    }

    /** Drops the shared instance; the next getInstance makes a new one. */
    public void release() {
        synchronized (AdLoader.class) {
            instance = null;
        }
    }
}
