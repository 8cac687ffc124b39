/*
 * RelativeLayout that consumes every touch reaching its own onTouchEvent and asks its ancestors
 * not to intercept, so gestures that start on its unhandled area stay with it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN routes the rest of the gesture here. The framework clears
        // the disallow flag at the next ACTION_DOWN, so the request is repeated on each event.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
