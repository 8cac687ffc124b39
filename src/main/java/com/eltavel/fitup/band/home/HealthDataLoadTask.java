/*
 * Loads step totals for the host step fragment and stores the summed steps, earliest date and
 * target-based total in host fields. It then sends message 4 to the host handler.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.SportStepDao;

class HealthDataLoadTask implements Runnable {

    final StepFragment host;

    HealthDataLoadTask(StepFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The DAO is created lazily, once, and kept on the host for later runs.
        if (host.sportStepDao == null)
            host.sportStepDao = new SportStepDao(host.getActivity());
        host.totalStep = host.sportStepDao.querySumStep();
        host.totalFromTime = host.sportStepDao.queryMinDate();
        host.stepTotal = host.sportStepDao.queryStepTotal(host.targetStep);
        // Sent only after all three fields are written, so the message handler reads filled-in
        // values.
        host.handler.sendEmptyMessage(4);
    }
}
