/*
 * Reads and writes each value with short calls on one of three preference files, opened by name
 * every time. Writes use apply, which updates the in-memory values at once and saves to disk
 * later, so a get right after a set already sees the new value. Each getter supplies its own
 * default for a key that was never written.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences facade. The band identity lives in file "mac" (name, mac, rssi) and the band
 * password in file "devicePwd" (pwd), which other classes also read directly; the rest is kept in
 * file "fitup".
 */
public class PrefsUtils {
    private static final String FILE = "fitup";

    /**
     * MODE_PRIVATE keeps the file to this app. The system returns the same SharedPreferences
     * object for the same name, so opening it again on each call is cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * All three values go in one edit, so they are stored together; rssi is kept as text.
     */
    public static void saveMacInfo(Context context, String name, String mac, String rssi) {
        context.getSharedPreferences("mac", Context.MODE_PRIVATE).edit()
                .putString("name", name).putString("mac", mac).putString("rssi", rssi).apply();
    }

    public static String getMac(Context context) {
        // "" when no band was ever saved.
        return context.getSharedPreferences("mac", Context.MODE_PRIVATE).getString("mac", "");
    }

    public static void setDevicePwd(Context context, String pwd) {
        context.getSharedPreferences("devicePwd", Context.MODE_PRIVATE).edit().putString("pwd", pwd).apply();
    }

    public static String getDevicePwd(Context context) {
        // "0000" until a password is stored.
        return context.getSharedPreferences("devicePwd", Context.MODE_PRIVATE).getString("pwd", "0000");
    }

    public static void setBindDate(Context context, String date) {
        sp(context).edit().putString("bindDate", date).apply();
    }

    public static String getBindDate(Context context) {
        // "" until a bind date is stored.
        return sp(context).getString("bindDate", "");
    }

    public static void setCareNum(Context context, int num) {
        sp(context).edit().putInt("careNum", num).apply();
    }

    public static int getCareNum(Context context) {
        // careNum, confirmNum and femaleOpen all read 0 when unset.
        return sp(context).getInt("careNum", 0);
    }

    public static void setConfirmNum(Context context, int num) {
        sp(context).edit().putInt("confirmNum", num).apply();
    }

    public static int getConfirmNum(Context context) {
        return sp(context).getInt("confirmNum", 0);
    }

    public static void setFemaleOpen(Context context, int open) {
        sp(context).edit().putInt("femaleOpen", open).apply();
    }

    public static int getFemaleOpen(Context context) {
        return sp(context).getInt("femaleOpen", 0);
    }

    public static void setLastUpdateTime(Context context, long time) {
        sp(context).edit().putLong("lastUpdateTime", time).apply();
    }

    public static long getLastUpdateTime(Context context) {
        // 0 when never set.
        return sp(context).getLong("lastUpdateTime", 0);
    }

    public static void setSelectLanguage(Context context, int language) {
        sp(context).edit().putInt("selectLanguage", language).apply();
    }

    /** -1 when nothing was chosen: the caller then follows the system locale. */
    public static int getSelectLanguage(Context context) {
        // The -1 default cannot clash with a stored choice only as long as callers never store -1
        // themselves.
        return sp(context).getInt("selectLanguage", -1);
    }

    public static void setSelectTheme(Context context, int theme) {
        sp(context).edit().putInt("selectTheme", theme).apply();
    }

    public static int getSelectTheme(Context context) {
        // 0 when unset.
        return sp(context).getInt("selectTheme", 0);
    }

    public static void saveWeRunBindMac(Context context, String mac) {
        sp(context).edit().putString("weRunMac", mac).apply();
    }

    public static String getWeRunMac(Context context) {
        // "" when no mac was saved for this binding.
        return sp(context).getString("weRunMac", "");
    }

    public static void setAutoConnect(Context context, boolean auto) {
        sp(context).edit().putBoolean("autoConnect", auto).apply();
    }

    public static boolean isAutoConnect(Context context) {
        // autoConnect, downloadFlag, femaleBandNotify and sportDownload all read false when unset.
        return sp(context).getBoolean("autoConnect", false);
    }

    public static void setDownloadFlag(Context context, boolean flag) {
        sp(context).edit().putBoolean("downloadFlag", flag).apply();
    }

    public static boolean isDownloadFlag(Context context) {
        return sp(context).getBoolean("downloadFlag", false);
    }

    public static void setFemaleBandNotify(Context context, boolean notify) {
        sp(context).edit().putBoolean("femaleBandNotify", notify).apply();
    }

    public static boolean isFemaleBandNotify(Context context) {
        return sp(context).getBoolean("femaleBandNotify", false);
    }

    public static void setMetricSystem(Context context, boolean metric) {
        sp(context).edit().putBoolean("metricSystem", metric).apply();
    }

    public static boolean isMetricSystem(Context context) {
        // Unlike the other flags, this one defaults to true, so it reads true until false is
        // stored.
        return sp(context).getBoolean("metricSystem", true);
    }

    public static void setShowGuide(Context context, boolean show) {
        sp(context).edit().putBoolean("showGuide", show).apply();
    }

    public static boolean isShowGuide(Context context) {
        // Also defaults to true, so it reads true until false is stored.
        return sp(context).getBoolean("showGuide", true);
    }

    public static void setSportDownload(Context context, boolean download) {
        sp(context).edit().putBoolean("sportDownload", download).apply();
    }

    public static boolean isSportDownload(Context context) {
        return sp(context).getBoolean("sportDownload", false);
    }

    public static void setLastDownloadDate(Context context, String date) {
        sp(context).edit().putString("lastDownloadDate", date).apply();
    }

    public static void setUpgradeId(Context context, long id) {
        sp(context).edit().putLong("upgradeId", id).apply();
    }
}
