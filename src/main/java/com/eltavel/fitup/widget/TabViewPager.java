/*
 * Leaves paging to code alone. Both touch methods return false, so the pager neither takes nor
 * handles swipes, and setCurrentItem(int) jumps without the slide animation.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the main tabs: the tab bar changes the page, without a swipe or a slide.
 */
public class TabViewPager extends ViewPager {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is changed; setCurrentItem(int, boolean) still follows its flag.
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
