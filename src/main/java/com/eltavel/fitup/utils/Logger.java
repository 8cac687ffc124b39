/*
 * Forwards every call to android.util.Log: log, d and debug at debug level, i and info at info
 * level, and c at warn level.
 */
package com.eltavel.fitup.utils;

import android.util.Log;

/**
 * Static logging facade over android.util.Log. Every level takes a tag and a message.
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
