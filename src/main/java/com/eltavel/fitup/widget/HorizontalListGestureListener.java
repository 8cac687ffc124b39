/*
 * GestureDetector callbacks for HorizontalListView: drags go to scrollByPixels and single taps to
 * clickAt.
 */
package com.eltavel.fitup.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags on a HorizontalListView into sideways scrolling and taps into item clicks.
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture; otherwise the detector would report neither a scroll
        // nor a tap for it.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the previous x minus the current x, so a drag to the left is positive,
        // raises the scroll offset and moves the items left.
        listView.scrollByPixels(distanceX);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The coordinates are in this view's space, the same space the children's left and right
        // edges are in.
        listView.clickAt(e.getX(), e.getY());
        return true;
    }
}
