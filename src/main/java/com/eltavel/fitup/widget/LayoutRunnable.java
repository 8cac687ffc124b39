/*
 * Holds a BpTouchView2 and, when run, requests a new layout pass and a redraw of it.
 */
package com.eltavel.fitup.widget;

/**
 * Posted by BpTouchView2.setData when the new data is no wider than the view, so it measures to the view width.
 * Measures and lays the view out again.
 */
class LayoutRunnable implements Runnable {

    final BpTouchView2 view;

    LayoutRunnable(BpTouchView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A layout pass does not repaint by itself, so invalidate follows.
        view.requestLayout();
        view.invalidate();
    }
}
