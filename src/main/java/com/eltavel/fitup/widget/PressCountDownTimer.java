/*
 * A CountDownTimer that writes the remaining milliseconds into a LongClickProgressView's leftTime
 * and requests a redraw on each tick and at the end.
 */
package com.eltavel.fitup.widget;

import android.os.CountDownTimer;

/**
 * Counts a long press down on LongClickProgressView: each tick shortens the time left and
 * redraws the ring; at the end the time left is 0, and the next draw reports the completed press.
 */
class PressCountDownTimer extends CountDownTimer {

    final LongClickProgressView view;

    PressCountDownTimer(LongClickProgressView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.leftTime = millisUntilFinished;
        // postInvalidate queues the redraw on the UI thread and can be called from any thread.
        view.postInvalidate();
    }

    @Override
    public void onFinish() {
        // The last tick usually leaves a small positive remainder, so onFinish sets leftTime to
        // exactly 0 for the view to see.
        view.leftTime = 0;
        view.postInvalidate();
    }
}
