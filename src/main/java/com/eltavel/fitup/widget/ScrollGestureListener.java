/*
 * Claims every scroll for ScrollHelper's GestureDetector and turns a fling into a Scroller fling,
 * which the helper's message-0 handler loop replays as onScrollBy deltas.
 */
package com.eltavel.fitup.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ScrollHelper owner;

    ScrollGestureListener(ScrollHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.lastScrollX = 0;
        // Velocity is negated because deltas are lastScrollX minus currX: a rightward fling of
        // 1000 drives currX negative, giving positive deltas, the same sign as a rightward drag.
        owner.scroller.fling(0, owner.lastScrollX, (int) -velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        // 0: 滚动消息
        owner.sendMessage(0);
        return true;
    }
}
