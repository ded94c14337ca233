/*
 * Converts between dp and px using the display density, and reads screen and status-bar sizes used
 * to place ads.
 */
package com.dalvoto.coveredbuilding.ads.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UITools {
    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest value: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Truncates the result: 1080 px at density 2.75 is 392.7, giving 392 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenheightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    /** The screen's height in px. */
    public static int getPhonePx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in px: the top offset for the ad placements. */
    public static int getHeightPx(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
