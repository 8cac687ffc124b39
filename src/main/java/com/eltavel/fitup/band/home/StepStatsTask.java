/*
 * Builds monthly step statistics from a list of day timestamps. Each day's count is queried
 * against targetStep and logged. Its sum feeds monthStepSum and monthMaxStep, and the bean joins
 * monthStepCounts. The fields are reset first, and message 3 signals the end.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class StepStatsTask implements Runnable {
    final StepFragment fragment;
    final List timestamps;

    StepStatsTask(StepFragment fragment, List timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void run() {
        if (fragment.sportStepDao == null) {
            fragment.sportStepDao = new SportStepDao(fragment.getActivity());
        }
        fragment.monthStepCounts = new ArrayList();
        fragment.monthStepSum = 0;
        fragment.monthMaxStep = 0;
        fragment.monthReachDays = 0;

        for (int index = 0; index < timestamps.size(); ++index) {
            long timestamp = (Long)timestamps.get(index);
            StepCountBean stepCount = fragment.sportStepDao.queryStepCount(timestamp, fragment.targetStep);
            Logger.log("StepFragment", "sc=" + stepCount.toString());
            fragment.monthMaxStep = Math.max(fragment.monthMaxStep, stepCount.getStepSum());
            fragment.monthStepSum += stepCount.getStepSum();
            fragment.monthStepCounts.add(stepCount);
            // This counts every reached day, not a streak, and only days up to the start of today.
            // A later day never counts, even if its sum meets the target.
            if (timestamp <= DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()) && stepCount.getStepSum() >= stepCount.getTarget()) {
                ++fragment.monthReachDays;
            }
        }

        fragment.handler.sendEmptyMessage(3);
    }
}
