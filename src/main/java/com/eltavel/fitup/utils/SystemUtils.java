/*
 * Reads the phone's 24-hour clock setting and checks the language, region and script of the locale
 * in the context's current configuration.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Locale and time-format probes of the phone.
 */
public class SystemUtils {

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean isChineseLocale(Context context) {
        // Only the language is compared, so simplified and traditional Chinese both return true.
        return "zh".equals(getLocale(context).getLanguage());
    }

    /** Chinese in mainland China (or written in simplified script). */
    public static boolean isSimplifiedChinese(Context context) {
        Locale locale = getLocale(context);
        // The script is found by a text search in Locale.toString, as in "zh_SG_#Hans"; zh_TW and
        // zh_HK without a script return false.
        return "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || locale.toString().contains("Hans"));
    }

    private static Locale getLocale(Context context) {
        // Configuration.locale is the primary locale of the resources this context uses.
        return context.getResources().getConfiguration().locale;
    }
}
