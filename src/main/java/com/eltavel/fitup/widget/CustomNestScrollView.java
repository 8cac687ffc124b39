/*
 * NestedScrollView that passes each scroll-offset change to one optional listener after the base
 * class has handled it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class CustomNestScrollView extends NestedScrollView {
    private OnScrollListener listener;

    public CustomNestScrollView(Context context) {
        super(context);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll position is already updated when the listener is
        // called.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != listener) {
            // The current and previous horizontal and vertical offsets are passed unchanged.
            listener.onScrolled(l,t,oldl,oldt);
        }
    }

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
