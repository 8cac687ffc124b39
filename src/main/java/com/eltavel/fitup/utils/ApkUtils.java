/*
 * Tells whether a package is installed by asking the PackageManager for its info.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Queries about other installed apps.
 */
public class ApkUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; an unknown package throws NameNotFoundException,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
