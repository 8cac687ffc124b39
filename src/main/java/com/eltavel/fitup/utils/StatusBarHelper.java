/*
 * Paints an activity window's status bar with a colour taken from a resource, on Lollipop and
 * later.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarHelper {

    /** colorRes is a colour resource id. Does nothing below Lollipop or for a non-activity context. */
    public static void setStatusBarColor(Context context, int colorRes) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = (Activity) context;
            // The window must draw the system bar backgrounds itself, or setStatusBarColor has no
            // visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ContextCompat.getColor turns the resource id into an ARGB value; passing the raw id
            // would paint a meaningless colour.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
