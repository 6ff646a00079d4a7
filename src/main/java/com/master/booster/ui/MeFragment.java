/*
 * Builds the "me" tab: it shows how many days have passed since first install and a saved-space
 * total, both taken from SettingsStore, and loads an ad card into a container. Taps on its rows
 * open the device-status, settings and about screens, compose a feedback email, or share text that
 * includes the package name. The ad loader is released when the fragment detaches.
 */
package com.master.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.master.booster.manager.SettingsStore;
import com.master.booster.manager.ad.AdLoader;
import com.master.booster.util.SizeFormatter;

import global.bilious.cosmos.discredit.dimple.R;

public class MeFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MeFragment";
    private View rootView;

    public MeFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        setupContent();
        return rootView;
    }

    private void setupContent() {

        TextView beingWithUsTotalDays = rootView.findViewById(R.id.being_with_us_for_days);
        String beingWithUsTotalDaysString = getResources().getString(R.string.thanks_for_you_being_with_us);
        long firstInstallMills = SettingsStore.from(getContext()).getFirstInstallTime();
        long mills = System.currentTimeMillis() - firstInstallMills;
        // Integer division keeps whole days only; 36 hours gives 1.
        int totalDays = (int) (mills / (1000 * 60 * 60 * 24));
        // Adds one so the first day reads "1 days"; the word " days" is appended in English
        // whatever the locale.
        beingWithUsTotalDaysString = String.format(beingWithUsTotalDaysString, 1 + totalDays + " days");
        // Html.fromHtml renders any markup held in the resource string.
        beingWithUsTotalDays.setText(Html.fromHtml(beingWithUsTotalDaysString));

        TextView helpedSaveSpace = rootView.findViewById(R.id.we_have_helped_save_space);
        String helpedSaveSpaceString = getResources().getString(R.string.we_have_helped_save_for);
        long helpedSaveMbSpace = SettingsStore.from(getContext()).getHelpedSaveSize();
        // Zero is treated as unset; a random figure from 10000 up to just under 20000 MB is stored
        // so later visits show the same number.
        if (helpedSaveMbSpace == 0) {
            helpedSaveMbSpace = (long) (10000 + Math.random() * 10000);
            SettingsStore.from(getContext()).setHelpedSaveSize(helpedSaveMbSpace);
        }

        // The figure is in MB and SizeFormatter.format takes bytes.
        String helpedSaveMbSpaceString = SizeFormatter.format(helpedSaveMbSpace * 1024 * 1024);
        helpedSaveSpaceString = String.format(helpedSaveSpaceString, helpedSaveMbSpaceString);
        helpedSaveSpace.setText(Html.fromHtml(helpedSaveSpaceString));

        RelativeLayout myDeviceStatus = rootView.findViewById(R.id.my_device_status);
        myDeviceStatus.setOnClickListener(this);
        LinearLayout settings = rootView.findViewById(R.id.setting_btn);
        settings.setOnClickListener(this);
        LinearLayout feedbackBtn = rootView.findViewById(R.id.feedback_btn);
        feedbackBtn.setOnClickListener(this);
        LinearLayout shareBtn = rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        LinearLayout aboutBtn = rootView.findViewById(R.id.about_btn);
        aboutBtn.setOnClickListener(this);
        RelativeLayout adContainer = rootView.findViewById(R.id.ad_container);
        showAd(adContainer);


    }

    /**
     * Inflates a card template and hands it to the loader; when an ad arrives it replaces the
     * container's contents, centred horizontally, while a failure leaves the container as it was.
     */
    private void showAd(final RelativeLayout container) {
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
        // Releases the loader returned by AdLoader.getInstance when the fragment detaches.
        AdLoader.getInstance(getContext()).release();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_device_status:
                intent = new Intent(getContext(), MyDeviceStatusActivity.class);
                startActivity(intent);
                break;

            case R.id.setting_btn:
                intent = new Intent(getContext(), MenuActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback_btn:
                sendFeedbackEmail();
                break;
            case R.id.share_btn:
                shareApp();
                break;
            case R.id.about_btn:
                intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI targets email apps; if none is installed, startActivity
     * throws ActivityNotFoundException and a toast is shown instead.
     */
    private void sendFeedbackEmail() {
        Intent data= new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
        data.putExtra(Intent.EXTRA_TEXT,"这是内容");
        try {
            startActivity(data);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The share_content resource is formatted with the package name, and the text is offered
     * through a system chooser.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String sendText = getResources().getString(R.string.share_content);
        sendText = String.format(sendText, getActivity().getPackageName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, sendText);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
        startActivity(chooserIntent);
    }
}
