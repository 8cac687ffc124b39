package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng page statistics: an analytics service, so it records and sends nothing.
 */
public class MobclickAgent {

    /**
     * Does nothing here, while Umeng's onResume starts a page session it later reports.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
