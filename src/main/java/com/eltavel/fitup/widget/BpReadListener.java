/*
 * Holds a CareDayBpView and, when run, asks it for a new measure and layout pass and a redraw.
 */
package com.eltavel.fitup.widget;

/**
 * Posted by CareDayBpView.setData when the new data is wider than the view, so it measures to the content width and scrolls.
 * Measures and lays the view out again.
 */
class BpReadListener implements Runnable {

    final CareDayBpView view;

    BpReadListener(CareDayBpView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A layout pass alone does not repaint, so invalidate follows to draw at the new size.
        view.requestLayout();
        view.invalidate();
    }
}
