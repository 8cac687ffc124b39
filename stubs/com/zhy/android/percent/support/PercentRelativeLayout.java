package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for percent-support-extends (not served): a plain RelativeLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Percent attributes such as layout_widthPercent are ignored here, while the library sizes
     * children by them.
     */
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
