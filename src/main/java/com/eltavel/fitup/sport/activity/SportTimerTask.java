/*
 * Posts an empty message with what value 1 to SportActivity's handler on each run. This moves the
 * work from the Timer thread to the handler's thread.
 */
package com.eltavel.fitup.sport.activity;

import java.util.TimerTask;

class SportTimerTask extends TimerTask {

    final SportActivity activity;

    SportTimerTask(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }

}
