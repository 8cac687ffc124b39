/*
 * Only forwards the three standard view constructors to CirclePagerIndicator, adding no behaviour
 * of its own, so it can be inflated from layout XML.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Dot indicator of the settings screen's quick-option pages: the guide's dot indicator.
 */
public class HomePagerIndicator3 extends CirclePagerIndicator {

    public HomePagerIndicator3(Context context) {
        super(context);
    }

    public HomePagerIndicator3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is passed through, so a style attribute given in a layout still applies.
     */
    public HomePagerIndicator3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
