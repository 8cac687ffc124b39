/*
 * Holds a CareDayBpView and, when run, requests a new layout pass and a redraw of it.
 */
package com.eltavel.fitup.widget;

/**
 * Posted by CareDayBpView.setData when the new data is no wider than the view, so it measures to the view width.
 * Measures and lays the view out again.
 */
class DeleteSportApi implements Runnable {

    final CareDayBpView view;

    DeleteSportApi(CareDayBpView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // requestLayout does not repaint by itself, so invalidate follows.
        view.requestLayout();
        view.invalidate();
    }
}
