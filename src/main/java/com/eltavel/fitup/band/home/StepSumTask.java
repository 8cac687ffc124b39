/*
 * Builds weekly step statistics from day timestamps. Each day's count goes into weekStepCounts,
 * weekStepSum and weekMaxStep. weekReachDays tracks the run of reached days, so the list order
 * matters. Everything is reset first, and message 2 signals the handler.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;

import java.util.ArrayList;
import java.util.List;

class StepSumTask implements Runnable {
    final StepFragment fragment;
    final List timestamps;

    StepSumTask(StepFragment fragment, List timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void run() {
        if (fragment.sportStepDao == null) {
            fragment.sportStepDao = new SportStepDao(fragment.getActivity());
        }
        fragment.weekStepCounts = new ArrayList();
        fragment.weekMaxStep = 0;
        fragment.weekStepSum = 0;
        fragment.weekReachDays = 0;

        for (int index = 0; index < timestamps.size(); ++index) {
            StepCountBean stepCount = fragment.sportStepDao.queryStepCount((Long)timestamps.get(index), fragment.targetStep);
            int stepSum = stepCount.getStepSum();
            fragment.weekMaxStep = Math.max(fragment.weekMaxStep, stepSum);
            fragment.weekStepSum += stepCount.getStepSum();
            fragment.weekStepCounts.add(stepCount);
            // Example: met, met, missed on an earlier day, met gives 1. Met, met, missed today
            // gives 2.
            if (stepSum >= stepCount.getTarget()) {
                ++fragment.weekReachDays;
            } else {
                // a missed day breaks the run of reached days, unless it is today
                String dayDate = DateUtil2.formatDate((Long)timestamps.get(index));
                String today = DateUtil2.getCurrentDate();
                if (!dayDate.equals(today)) {
                    fragment.weekReachDays = 0;
                }
            }
        }

        fragment.handler.sendEmptyMessage(2);
    }
}
