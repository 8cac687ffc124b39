/*
 * Timer task for the plank workout that posts message 1 to the activity's handler on each run. The
 * activity's UI work then happens on the handler's thread rather than the timer's.
 */
package com.eltavel.fitup.sport.activity;

import java.util.TimerTask;

class PlankTimerTask extends TimerTask {

    final PlankActivity activity;

    PlankTimerTask(PlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
