/*
 * Builds the tools tab: the notification-cleaning and app-manager buttons each open their activity
 * through onClick, and an ad card is loaded into a container once the view is inflated. The ad
 * loader is released when the fragment detaches.
 */
package com.master.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.master.booster.config.DebugConfig;
import com.master.booster.manager.ad.AdLoader;

import global.bilious.cosmos.discredit.dimple.R;

public class ToolsFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "ToolsFragment";

    private View rootView;
    public ToolsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Called from onCreateView, so rootView has already been inflated when these lookups run.
     */
    private void setupViews() {
        LinearLayout notificationCleanBtn = rootView.findViewById(R.id.notification_clean_btn);
        LinearLayout appManagerBtn = rootView.findViewById(R.id.app_manager_btn);
        notificationCleanBtn.setOnClickListener(this);
        appManagerBtn.setOnClickListener(this);

        RelativeLayout adContainer = rootView.findViewById(R.id.ad_container);
        showAd(adContainer);
    }

    /**
     * Passes the inflated card template to the loader; when an ad loads, it replaces whatever the
     * container holds and is centred horizontally, and on failure nothing changes.
     */
    private void showAd(final RelativeLayout container) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "showAD");
        }

        View adCard = LayoutInflater.from(getContext()).inflate(R.layout.ad_card_layout, null, false);
        AdLoader.getInstance(getContext()).loadAd(getContext(), 0, adCard, true, getResources().getInteger(R.integer.AD_CARD_1),
                new AdLoader.AdLoadListener(){
                    @Override
                    public void onAdRequested(int position) {

                    }

                    @Override
                    public void onAdFailed(int position, int size) {

                    }

                    @Override
                    public void onAdLoaded(int seqId, View ad, int adResource) {
                        container.removeAllViews();
                        container.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        rLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(ad,rLayoutParams);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls release on the loader returned by AdLoader.getInstance once the fragment leaves
        // its activity.
        AdLoader.getInstance(getContext()).release();
    }

    /**
     * Only the two buttons wired in setupViews reach here; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.notification_clean_btn:
                intent = new Intent(getContext(), NotificationManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.app_manager_btn:
                intent = new Intent(getContext(), AppManagerActivity.class);
                startActivity(intent);
                break;
        }
    }
}
