/*
 * Checks that MainActivity opens on Home, that each tab button shows its fragment, and that the
 * menu button opens the drawer and darkens the status bar. Each check advances looper time first,
 * because fragment commits and drawer movement wait on frames while the Choreographer is paused.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.master.booster.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import global.bilious.cosmos.discredit.dimple.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeSwitchesTabsAndOpensDrawer() {
        MainActivity activity = Screens.launchMain();
        assertTrue(shown(activity) instanceof MainPageFragment);
        activity.findViewById(R.id.tab_tools).performClick();
        assertTrue(shown(activity) instanceof ToolsFragment);
        activity.findViewById(R.id.tab_me).performClick();
        assertTrue(shown(activity) instanceof MeFragment);
        // Going back to Home makes a new MainPageFragment, since every switch replaces the
        // fragment.
        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(shown(activity) instanceof MainPageFragment);

        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.drawer_menu).performClick();
        // Sixty drawn frames, about a second in 16 ms steps, give the drawer time to finish
        // sliding.
        Screens.drawFrames(activity, 60);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // white darkened by 33 / 255
        assertEquals(Color.rgb(222, 222, 222), activity.getWindow().getStatusBarColor());
    }

    private static Fragment shown(MainActivity activity) {
        // a frame must pass: the layout's sync barrier holds the fragment commit until then
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment's view must be attached and visible, not just added.
        assertTrue(fragment.getView().isShown());
        return fragment;
    }
}
