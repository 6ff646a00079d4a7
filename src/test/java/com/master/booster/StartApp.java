/*
 * For each bottom tab, prints the tab's label, then walks the fragment container depth first and
 * prints every visible TextView that has text.
 */
package com.master.booster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.booster.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import global.bilious.cosmos.discredit.dimple.R;

/**
 * The README's start: MainActivity under Robolectric, the app's host here. Opens each tab in turn
 * and prints the texts it shows. Not part of the test run (mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Screens.launchMain();
        for (int tab : new int[]{R.id.tab_home, R.id.tab_tools, R.id.tab_me}) {
            activity.findViewById(tab).performClick();
            // Three simulated seconds let each tab's posted work and animations settle before its
            // texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== " + ((TextView) activity.findViewById(tab)).getText());
            print(activity.findViewById(R.id.fragment_container));
        }
    }

    private static void print(View view) {
        // A TextView that is hidden or empty prints nothing. Since it is not a ViewGroup, it is
        // not searched any further.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
