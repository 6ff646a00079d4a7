/*
 * Applies one darkened, opaque colour both to the drawer's status bar area and to the window's
 * status bar.
 */
package com.master.booster.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

public class StatusBarStyler {
    /** Colours the status bar behind an open drawer: the colour darkened by alpha / 255. */
    public static void setColorForDrawer(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        // For example, white with alpha 33 keeps (255 - 33) / 255 of each channel, giving 222 per
        // channel. The cast drops any fraction.
        float keep = 1 - alpha / 255f;
        int darkened = Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
        drawerLayout.setStatusBarBackgroundColor(darkened);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(darkened);
    }
}
