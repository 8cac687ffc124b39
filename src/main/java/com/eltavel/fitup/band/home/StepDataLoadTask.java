/*
 * Loads one day's step data for the step fragment. It creates the shared SportStepDao on first
 * use, stores the per-step list and the day's count against targetStep, and then signals the
 * handler with message 1.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;

class StepDataLoadTask implements Runnable {
    final StepFragment fragment;
    final String dateKey;

    StepDataLoadTask(StepFragment fragment, String dateKey) {
        this.fragment = fragment;
        this.dateKey = dateKey;
    }

    @Override
    public void run() {
        if (fragment.sportStepDao == null) {
            fragment.sportStepDao = new SportStepDao(fragment.getActivity());
        }
        fragment.sportSteps = fragment.sportStepDao.querySportStepsByDate(DateUtil2.parseDateToMillis(dateKey));
        fragment.stepCount = fragment.sportStepDao.queryStepCount(DateUtil2.parseDateToMillis(dateKey), fragment.targetStep);
        // Both fields are set before the message, so the handler reads matching data.
        fragment.handler.sendEmptyMessage(1);
    }
}
