/*
 * Converts dp and sp sizes to pixels and reads the display size in pixels. Every method reads the
 * context's display metrics afresh, so results follow the current configuration.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and unit conversion.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so the result can differ from dp2px
        // for the same number, and it is not rounded.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
