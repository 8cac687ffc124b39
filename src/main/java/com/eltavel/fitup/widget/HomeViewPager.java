/*
 * A ViewPager that remembers where each touch starts and, once a move is more sideways than
 * vertical, stops its parents from intercepting the rest of the gesture.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the home page cards, placed inside a vertical scroll: once a horizontal drag
 * starts, the parents may no longer take the gesture.
 */
public class HomeViewPager extends ViewPager {
    private float downX, downY;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is used rather than getActionMasked, so extra pointer downs carry an index and
        // fall to the default branch without moving the down point.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The total distance from the down point is compared: a down at (100,200) and a
                // move to (130,210) give 30 > 10, so the parents are locked out; the framework
                // clears the lock at the next down.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
