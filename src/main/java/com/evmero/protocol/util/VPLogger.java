/*
 * Sends SDK messages to Android's Log at info, debug or error level, all under one tag.
 */
package com.evmero.protocol.util;

import android.util.Log;

/**
 * SDK日志
 */
public class VPLogger {
    private static final String TAG = "VPLogger";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
