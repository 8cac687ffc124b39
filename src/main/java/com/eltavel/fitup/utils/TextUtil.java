/*
 * Measures text through a Paint: the line height from its font metrics and the advance width of a
 * string.
 */
package com.eltavel.fitup.utils;

import android.graphics.Paint;

/**
 * Text metrics of a Paint.
 */
public class TextUtil {

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height; ceil rounds it up, for
        // example 13.2 becomes 14.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float measureWidth(Paint paint, String text) {
        // Gives the same result as measureTextWidth.
        return measureTextWidth(paint, text);
    }
}
