/*
 * When run, it calls applyMeasuredSize() on the BpTouchView2 it was built with.
 */
package com.eltavel.fitup.widget;

class MeasureRunnable implements Runnable {

    final BpTouchView2 view;

    MeasureRunnable(BpTouchView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.applyMeasuredSize();
    }
}
