/*
 * Scroll view that passes each change of scroll position, the new and old x and y offsets, to one
 * optional listener, which clearListener removes.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DeviceScrollView extends ScrollView {

    public interface OnScrollPositionListener {
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollPositionListener listener;

    public void setListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    public DeviceScrollView(Context context) {
        super(context);
    }

    public DeviceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the listener gets the same four values; with no listener
        // set, the change simply goes unreported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollPositionChanged(l, t, oldl, oldt);
        }
    }
}
