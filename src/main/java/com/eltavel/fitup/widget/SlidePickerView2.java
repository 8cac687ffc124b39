/*
 * Sets its sizes after the parent constructor runs; the parent reads them only while drawing and
 * touching, so its defaults never show.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * The wheel of the time pickers: three items at once, in larger text.
 */
public class SlidePickerView2 extends SlidePickerView {

    public SlidePickerView2(Context context) {
        this(context, null);
    }

    public SlidePickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three visible gives half = 2 in onDraw, so up to two items are drawn on each side of the
        // selected one.
        visibleCount = 3;
        maxTextSize = ScreenUtil.sp2px(context, 26);
        minTextSize = ScreenUtil.sp2px(context, 16);
    }

    public interface OnPickerChangeListener2 extends OnSelectListener {
    }
}
