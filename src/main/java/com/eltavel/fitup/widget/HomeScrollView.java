/*
 * A ScrollView that reports to a single ScrollListener which way the vertical offset moves and
 * when the touch ends. onScrollChanged compares the new and old offsets, and onTouchEvent watches
 * for the end of the gesture. setListener replaces the one listener field and release clears it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that tells one listener which way its content moves and when the finger lifts.
 */
public class HomeScrollView extends ScrollView {
    private ScrollListener listener;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so a screen being destroyed hears nothing more. */
    public void release() {
        listener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Fires on every offset change, flings included, so one gesture can bring many calls:
            // an offset going from 120 to 150 calls onScrollDown. Equal vertical offsets, such as
            // a change in the horizontal offset only, call nothing.
            if (t > oldt) {
                listener.onScrollDown();
            } else if (t < oldt) {
                listener.onScrollUp();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // CANCEL counts as a lift too, so the listener also hears when a parent takes the gesture.
        // The call comes before super starts any fling for this lift. A touch that a child handles
        // alone never reaches this method.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onScrollTouchUp();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * onScrollDown: the content moves up (the user reads on); onScrollUp: it moves back down;
     * onScrollTouchUp: the finger left the screen.
     */
    public interface ScrollListener {

        void onScrollDown();

        void onScrollUp();

        void onScrollTouchUp();
    }
}
