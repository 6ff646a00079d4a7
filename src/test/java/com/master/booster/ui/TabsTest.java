/*
 * Robolectric tests that drive MainActivity through its Me and Tools tabs. Each test launches its
 * own activity with Screens.launchMain, clicks a tab view, then waits with Screens.idleUntil until
 * a view from that tab can be found before asserting anything. The private helpers read a
 * TextView's text, check the ad card, and click a view to get the Intent that Screens reports as
 * started.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.booster.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import global.bilious.cosmos.discredit.dimple.R;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void meTabShowsItsFiguresLinksAndAdCard() throws Exception {
        final MainActivity activity = Screens.launchMain();
        activity.findViewById(R.id.tab_me).performClick();
        Screens.idleUntil(() -> activity.findViewById(R.id.being_with_us_for_days) != null);
        // A freshly launched app is expected to show a count of one day.
        assertTrue(text(activity, R.id.being_with_us_for_days).contains("1 days"));
        String helped = text(activity, R.id.we_have_helped_save_space);
        // 10000 to 19999 MB
        assertTrue(helped, helped.matches(".*\\b(9\\.[89]|1\\d\\.\\d) GB"));
        // Leaving the tab and coming back must show the same figure, so the value is kept rather
        // than picked again each time the tab is built.
        activity.findViewById(R.id.tab_tools).performClick();
        activity.findViewById(R.id.tab_me).performClick();
        Screens.idleUntil(() -> activity.findViewById(R.id.being_with_us_for_days) != null);
        assertEquals(helped, text(activity, R.id.we_have_helped_save_space));
        assertAdCard(activity);

        assertEquals(MyDeviceStatusActivity.class.getName(), started(activity, R.id.my_device_status).getComponent().getClassName());
        assertEquals(MenuActivity.class.getName(), started(activity, R.id.setting_btn).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), started(activity, R.id.about_btn).getComponent().getClassName());
        Intent feedback = started(activity, R.id.feedback_btn);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        // with no email app installed, a message replaces the crash
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.feedback_btn).performClick();
        assertEquals(activity.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
        // Turned back off so that the later started calls record the intent without needing a
        // resolving activity.
        shadowOf(activity.getApplication()).checkActivities(false);
        Intent share = started(activity, R.id.share_btn);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // A chooser wraps the real share intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void toolsTabOpensItsScreensAndShowsAdCard() throws Exception {
        final MainActivity activity = Screens.launchMain();
        activity.findViewById(R.id.tab_tools).performClick();
        Screens.idleUntil(() -> activity.findViewById(R.id.notification_clean_btn) != null);
        assertAdCard(activity);
        assertEquals(NotificationManagerActivity.class.getName(),
                started(activity, R.id.notification_clean_btn).getComponent().getClassName());
        assertEquals(AppManagerActivity.class.getName(),
                started(activity, R.id.app_manager_btn).getComponent().getClassName());
    }

    private static void assertAdCard(MainActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
        // Exactly one child is expected, so the tab must not add a second card when it is shown
        // again.
        assertEquals(1, container.getChildCount());
        assertEquals(activity.getString(R.string.ad), ((TextView) container.getChildAt(0)).getText().toString());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(MainActivity activity, int id) {
        return Screens.clickAndGetStarted(activity, activity.findViewById(id));
    }
}
