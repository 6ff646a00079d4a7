/*
 * Reads the current display metrics. dpToPx rounds to the nearest pixel, so 3 dp at density 1.5
 * gives 4.5 + 0.5 = 5.
 */
package com.master.booster.util;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
