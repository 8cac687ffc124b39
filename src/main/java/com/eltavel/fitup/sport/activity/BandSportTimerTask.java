/*
 * Each time the timer fires, asks the band through VPOperateManager to read its sport-mode state
 * and passes the reply to a SportModelStateListener that wraps this task.
 */
package com.eltavel.fitup.sport.activity;

import com.evmero.protocol.VPOperateManager;

import java.util.TimerTask;

class BandSportTimerTask extends TimerTask{

    final BandSportActivity activity;

    BandSportTimerTask(BandSportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VPOperateManager.getMangerInstance(activity.getApplicationContext()).readSportModelState(activity, new SportModelStateListener(this));
    }

}
