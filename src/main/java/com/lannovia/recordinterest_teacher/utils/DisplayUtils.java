/*
 * Reads the screen's pixel size and converts dp to pixels, each from the context's current display
 * metrics.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversion.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5 instead of truncating to 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
