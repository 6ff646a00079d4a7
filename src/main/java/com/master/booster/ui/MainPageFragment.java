/*
 * Builds the home screen: a ViewPager whose one page is an animated card showing memory use and a
 * junk-size counter, plus buttons that open the boost, clean, cooling and battery screens. When
 * both storage permissions are granted and more than five minutes have passed since the last
 * clean, setupCleanView starts a trash scan, and each progress report reaches onScanProgressUpdate
 * and then animateSize. Otherwise a size read from SettingsStore is animated once. The fields
 * shownSize and latestSize link the scan callbacks to the counter animation, and recentlyCleaned
 * is read from SettingsStore in setupPager and saved back in onDestroyView.
 */
package com.master.booster.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.master.booster.BoostApplication;
import com.master.booster.config.DebugConfig;
import com.master.booster.manager.ad.AdLoader;
import com.master.booster.manager.SettingsStore;
import com.master.booster.thread.MainThread;
import com.master.booster.trash.model.TrashItem;
import com.master.booster.trash.scan.ScanListener;
import com.master.booster.trash.scan.TrashScanner;
import com.master.booster.trash.scan.TrashScannerFactory;
import com.master.booster.util.DisplayUtils;
import com.master.booster.util.MemoryUtils;
import com.master.booster.util.SizeFormatter;
import com.master.booster.util.StatusBarStyler;

import global.bilious.cosmos.discredit.dimple.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MainPageFragment extends Fragment implements View.OnClickListener, ScanListener {
    private View rootView;
    private RelativeLayout adLayout;
    private RelativeLayout animationLayout;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private MainPagerAdapter pagerAdapter;
    /**
     * Read from SettingsStore in setupPager, then overwritten by setupCleanView from the
     * five-minute check; in animateSize it chooses between showing digits and the cleaned message.
     */
    private boolean recentlyCleaned;
    /**
     * Public and static, reset to 0 in each setupPager call; given a value only on the path where
     * no scan runs.
     */
    public static long cleanableSize;
    /**
     * Target of the most recent size animation, set as soon as that animation starts; the next
     * animation begins from this value.
     */
    private long shownSize;
    /**
     * Newest total from the scanner; when an animation ends, it is compared with shownSize to
     * decide whether a further animation is needed.
     */
    private long latestSize;
    private TrashScannerFactory scannerFactory;
    private TrashScanner trashScanner;
    public MainPageFragment() {
        // Required empty public constructor
    }
    private static final String TAG = "MainPageFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The same list object is handed to MainPagerAdapter, so clearing and refilling it in
     * setupPager changes what the adapter serves.
     */
    private ArrayList<View> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mainpage, container, false);
        setupPager();
        return rootView;
    }

    /**
     * Finger position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a swipe.
     */
    private boolean isTouching = false;
    private float touchDownX = 0.f;
    private float touchDownY = 0.f;
    /**
     * Called from onCreateView after rootView is inflated; it resets the three size fields so a
     * new counter animation starts from zero.
     */
    public void setupPager() {

        recentlyCleaned = SettingsStore.get().isRecentlyCleaned();
        cleanableSize = 0;
        shownSize = 0;
        latestSize = 0;
        ImageView drawer = rootView.findViewById(R.id.drawer_menu);
        drawer.setOnClickListener(this);
        pages.clear();
        viewPager = rootView.findViewById(R.id.view_pager);
        // Inflated without a parent because MainPagerAdapter.instantiateItem attaches each page to
        // the pager itself.
        animationLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.mainpage_animation_layout, null, false);
        adLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.viewpager_ad_layout, null, false);
        animationLayout.requestFocus();
        pages.add(animationLayout);
        radioGroup = rootView.findViewById(R.id.radio_group);
        // The indicator is hidden, but onPageSelected still keeps its checked button in step with
        // the current page.
        radioGroup.setVisibility(View.GONE);
        pagerAdapter = new MainPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Returning false below leaves the event unconsumed, so the ViewPager still handles its
        // own swiping.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    if(DebugConfig.DEBUG) {
                        Log.d(TAG, "viewpager ontouch:" +action+",position:"+viewPager.getCurrentItem());
                    }
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if(DebugConfig.DEBUG) {
                                Log.d(TAG, "event.getX:" + motionEvent.getX() + ",event.getY:" + motionEvent.getY() + ",mViewPager.getTop:" + viewPager.getTop());
                            }
                            touchDownX = motionEvent.getX();
                            touchDownY = motionEvent.getY();
                            break;
                        // A tap counts when the finger moved less than 20 px on each axis and
                        // lifted within dpToPx(133) of the screen's horizontal centre while page 0
                        // is shown.
                        case MotionEvent.ACTION_UP:
                            if(DebugConfig.DEBUG) {
                                Log.d(TAG, "event.getX:" + motionEvent.getX() + ",event.getY:" + motionEvent.getY() + ",mViewPager.getTop:" + viewPager.getTop() + ",mDownX:" + touchDownX + ",mDownY:" + touchDownY);
                            }
                            // A tap near the horizontal centre of the first page opens the cleaner
                            if (Math.abs(motionEvent.getX() - touchDownX) < 20
                                    && Math.abs(motionEvent.getY() - touchDownY) < 20
                                    && motionEvent.getX() >= DisplayUtils.getScreenWidth(getContext()) / 2 - DisplayUtils.dpToPx(BoostApplication.getInstance(), 133)
                                    && motionEvent.getX() <= DisplayUtils.getScreenWidth(getContext()) / 2 + DisplayUtils.dpToPx(BoostApplication.getInstance(), 133)
                                    && viewPager.getCurrentItem() == 0) {
                                Intent intent = new Intent(getContext(), CleanActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                return false;
            }
        });
        radioGroup.check(R.id.animation_radiobutton);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.animation_radiobutton);
                        break;
                    case 1:
                        radioGroup.check(R.id.ad_radiobutton);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run last, because it reads views from both rootView and the animationLayout
        // inflated above.
        setupCleanView();
    }

    /**
     * ArgbEvaluator blends each colour channel over 2000 ms; the only caller here passes the same
     * colour for both ends, so the text colour is simply set to it.
     */
    public void animateButtonColor(final Button button, int colorFrom, int colorTo){
        ValueAnimator castColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom,
                colorTo);
        castColorAnim.setDuration(2000);
        castColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer)animation.getAnimatedValue();
                button.setTextColor(animatedValue);
            }
        });
        castColorAnim.start();

    }
    /**
     * Fills the card with memory figures and either starts a scan or animates a stored size, then
     * chooses between the "clean" and "great" presentations using the same five-minute threshold.
     */
    private void setupCleanView() {

        RelativeLayout cleanButton = rootView.findViewById(R.id.junk_clean_btn);
        RelativeLayout cpuCoolBtn = rootView.findViewById(R.id.cpu_cool_button);
        RelativeLayout batterySaveBtn = rootView.findViewById(R.id.battery_save_button);
        RelativeLayout boostBtn = rootView.findViewById(R.id.boost_button);
        boostBtn.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cpuCoolBtn.setOnClickListener(this);
        batterySaveBtn.setOnClickListener(this);
        LottieAnimationView lottieAnimationView = animationLayout.findViewById(R.id.lottie_animation);
        LottieAnimationView lottieAnimationView1 = animationLayout.findViewById(R.id.lottie_animation1);
        // The second animation loops and starts hidden; in the "clean" branch it becomes visible
        // when the first one ends.
        lottieAnimationView1.loop(true);
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView1.useHardwareAcceleration(true);
        lottieAnimationView1.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        TextView cleaned = animationLayout.findViewById(R.id.cleaned);
        cleaned.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "FjallaOne-Regular.ttf"));
        TextView usedAndTotalTv = animationLayout.findViewById(R.id.used_and_total);
        TextView usedSizeTv = animationLayout.findViewById(R.id.used_tv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)usedAndTotalTv.getLayoutParams();

        long lastCleanMillis = SettingsStore.from(getContext()).getLastCleanTime();

        // Index 0 holds the used amount and index 1 the total; both are passed to formatMemory.
        int[] used_total = MemoryUtils.getUsedAndTotal();
        String usedSize = SizeFormatter.formatMemory(used_total[0]);
        String totalSize = SizeFormatter.formatMemory(used_total[1]);
        // Milliseconds since the last recorded clean; 5*60*1000 = 300000 ms is the five-minute
        // threshold used twice below.
        long latest = System.currentTimeMillis() - lastCleanMillis;
        String usedAndTotalString = null;


        if (getActivity() != null && !getActivity().isFinishing()) {
            usedAndTotalString = getResources().getString(R.string.used_and_total);
        }

        // The used_and_total resource is formatted with the used size first and the total size
        // second.
        usedAndTotalString = String.format(usedAndTotalString, usedSize, totalSize);
        usedAndTotalTv.setText(usedAndTotalString);

        // Strings longer than 24 characters drop to 12 sp so they fit on the card.
        if (usedAndTotalString.length() > 24) {
            usedAndTotalTv.setTextSize(12);
        }
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED && latest > 5*60*1000) {
            scannerFactory = TrashScannerFactory.getInstance();
            // Passing this as the listener sends scan progress to onScanProgressUpdate, which
            // updates the counter.
            trashScanner = scannerFactory.createScanner(MainPageFragment.this, false, false);
        } else {
            // A card that was not recently cleaned shows the stored size divided by 2, 3 or 4
            // (nextInt(3) yields 0 to 2, plus 2); for example, 600 MB gives 300, 200 or 150 MB.
            if (!recentlyCleaned) {
                cleanableSize = SettingsStore.get().getCleanableSize() / (new Random().nextInt(3) + 2);
            } else {
                cleanableSize = SettingsStore.get().getCleanableSize();
            }
            animateSize(cleanableSize);
        }
        Button button = animationLayout.findViewById(R.id.button_clean);

        // More than five minutes since the last clean also clears recentlyCleaned, so animateSize
        // shows digits instead of the cleaned message.
        if(latest > 5*60*1000) {
            recentlyCleaned = false;
            button.setText(getActivity().getResources().getString(R.string.clean1));
            button.setBackground(getActivity().getResources().getDrawable(R.drawable.clean_button1));
            cleaned.setTextSize(34);
            usedSizeTv.setTextSize(34);
            usedSizeTv.setVisibility(View.VISIBLE);
            lottieAnimationView.setAnimation("clean_blue_orange.json");
            lottieAnimationView1.setAnimation("clean_orange.json");
            // The first animation plays once; its end listener hides it and starts the looping
            // second animation in its place.
            lottieAnimationView.loop(false);
            lottieAnimationView.playAnimation();
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        animateButtonColor(button, getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorWhite));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    lottieAnimationView1.setVisibility(View.VISIBLE);
                    lottieAnimationView1.playAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // This is the "great" state, where one animation loops and the unit label is hidden.
            recentlyCleaned = true;
            button.setText(getActivity().getResources().getString(R.string.great));
            button.setBackground(getActivity().getResources().getDrawable(R.drawable.clean_button1));
            usedSizeTv.setVisibility(View.GONE);
            cleaned.setTextSize(28);

            // Japanese text gets a smaller size than the 28 sp set above.
            if (Locale.getDefault().getLanguage().toLowerCase().equals("ja")) {
                cleaned.setTextSize(22);
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                cleaned.setText(getResources().getString(R.string.cleaned_1));
            }
            lottieAnimationView.setAnimation("clean_blue.json");
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Stops the second animation if it is still running from an earlier setup, so
                    // only one animation plays.
                    if (lottieAnimationView1.isAnimating()) {
                        lottieAnimationView1.cancelAnimation();
                        lottieAnimationView1.removeAllAnimatorListeners();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            lottieAnimationView1.setVisibility(View.INVISIBLE);

        }
        usedAndTotalTv.setLayoutParams(layoutParams);
    }

    private void openMemBoost() {
        Intent intent = new Intent(getContext(), MemBoostActivity.class);
        startActivity(intent);
    }
    /**
     * Derives only the unit from SizeFormatter.format's suffix, for example "1.2 GB" gives "GB";
     * any other ending falls back to "B".
     */
    private String sizeUnit(long size) {
        String sizeString = SizeFormatter.format(size);
        String finalUnit = "B";
        if (sizeString.endsWith("GB")) {
            finalUnit = "GB";

        } else if (sizeString.endsWith("MB")) {
            finalUnit = "MB";
        } else if (sizeString.endsWith("KB")) {
            finalUnit = "KB";
        }
        return finalUnit;
    }
    /**
     * Runs only while the activity is alive. It animates from shownSize to the target over 2000
     * ms, updating the number and unit on each frame, and when it finishes it stores the size and,
     * if the scan has reported more, runs again toward latestSize.
     */
    private void animateSize(final long totalAnimationSize) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "runTopAnimation size:" + totalAnimationSize);
        }
        Log.d("runTopAnimation size:",""+totalAnimationSize);
        if (getActivity() != null && !getActivity().isFinishing()) {

            final TextView cleanedView = animationLayout.findViewById(R.id.cleaned);
            final TextView usedView = animationLayout.findViewById(R.id.used_tv);
            cleanedView.setTextSize(34);
            usedView.setTextSize(34);
            cleanedView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "FjallaOne-Regular.ttf"));
            // Runs across a change of unit too, for example 900 MB to 1.2 GB, so the label always
            // reaches the new size.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(shownSize, totalAnimationSize);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated float is truncated to a long before formatting.
                    String currentSizeString = SizeFormatter.formatValue((long) ((Float) valueAnimator.getAnimatedValue()).floatValue(), false);

                    if (!recentlyCleaned) {
                        // Values longer than four characters lose their fraction, so "123.45"
                        // shows as "123", while "1.5" is kept.
                        if (currentSizeString.length() > 4 && currentSizeString.contains(".")) {
                            int dotIndex = currentSizeString.indexOf(".");
                            currentSizeString = currentSizeString.substring(0, dotIndex);
                        }
                        cleanedView.setText(currentSizeString);
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {

                            cleanedView.setText(getResources().getString(R.string.cleaned_1));
                            cleanedView.setTextSize(26);
                        }
                        if (Locale.getDefault().getLanguage().toLowerCase().equals("ja")) {
                            cleanedView.setTextSize(20);
                        }
                    }

                    usedView.setText(sizeUnit((long) ((Float) valueAnimator.getAnimatedValue()).floatValue()));
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // By the time this runs, shownSize holds the target of the latest started
                    // animation, which may come from a later call than this animator.
                    SettingsStore.get().setCleanableSize(shownSize);

                    // Chains another animation when scan results arrived beyond the value just
                    // shown.
                    if (latestSize > shownSize) {
                        SettingsStore.get().setCleanableSize(latestSize);
                        animateSize(latestSize);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
            // Updated at start, not at end, so onScanProgressUpdate compares new totals against
            // the value the counter is heading to.
            shownSize = totalAnimationSize;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls release on the loader returned by AdLoader.getInstance when this fragment leaves
        // its activity.
        AdLoader.getInstance(getContext()).release();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.drawer_menu:
                ((MainActivity)getActivity()).drawerLayout.openDrawer(Gravity.START);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    StatusBarStyler.setColorForDrawer(getActivity(), ((MainActivity)getActivity()).drawerLayout,
                            getResources().getColor(R.color.colorWhite), 33);
                }
                break;
            case R.id.cleaned:
            case R.id.junk_clean_btn:
                intent = new Intent(getContext(), CleanActivity.class);

                startActivity(intent);
                break;
            case R.id.cpu_cool_button:
                intent = new Intent(getContext(), CpuCoolActivity.class);
                startActivity(intent);
                break;
            case R.id.battery_save_button:
                intent = new Intent(getContext(), BatterySaverActivity.class);
                startActivity(intent);
                break;
            case R.id.boost_button:
                openMemBoost();
                break;
        }
    }

    @Override
    public void onScanProgressUpdate(final String runningPackage, int percentage, final long size) {
        if(DebugConfig.DEBUG) {
            Log.d(TAG, "onScanProgressUpdate desc:" + runningPackage + ",percent:" + percentage + ",size:" + size);
        }
        final long latest = percentage == 100
                ? trashScanner.getScanResult().getTotalSize()
                : size;
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                latestSize = latest;
                if (shownSize < latest) {
                    animateSize(latest);
                }
            }
        });

    }

    /**
     * Only progress updates drive the screen; the other scan events are ignored.
     */
    @Override
    public void onItemScanned(TrashItem trashItem, long size) {

    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanFinish() {

    }

    @Override
    public void onScanError() {

    }

    /**
     * Serves pre-built page views from the shared list; instantiateItem attaches the stored view
     * itself and isViewFromObject compares by identity.
     */
    class MainPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews = new ArrayList<>();

        public MainPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page so the same view object can be attached again when it is next
            // instantiated.
            container.removeView(pageViews.get(position));
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the state so that the next setupPager reads it.
        SettingsStore.get().setRecentlyCleaned(recentlyCleaned);
    }
}
