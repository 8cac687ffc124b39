/*
 * Computes blood-pressure averages over a list of day timestamps. It asks the DAO for each day's
 * average and fills the fragment's weekAverages, weekHighSum, weekLowSum and weekCount, then
 * signals the handler with message 2. These fields are reset before the loop, so a rerun replaces
 * earlier results.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.database.BloodPressureDao;

import java.util.ArrayList;
import java.util.List;

class BpSumTask implements Runnable {
    final BloodPressureFragment fragment;
    final List timestamps;

    BpSumTask(BloodPressureFragment fragment, List timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void run() {
        if (fragment.bpDataProvider == null) {
            fragment.bpDataProvider = new BloodPressureDao(fragment.getActivity());
        }
        fragment.weekAverages = new ArrayList();
        fragment.weekHighSum = 0;
        fragment.weekLowSum = 0;
        fragment.weekCount = 0;

        // Example: days giving (120, 80), (0, 0) and null end with two list entries, sums 120 and
        // 80, and a count of 1.
        for (int index = 0; index < timestamps.size(); ++index) {
            AvgBpBean average = fragment.bpDataProvider.getAverage((Long)timestamps.get(index));
            if (average != null) {
                int highPressure = average.getHighPressure();
                int lowPressure = average.getLowPressure();
                // A day enters the sums only when both readings are nonzero. Days with a zero
                // reading are still added to the list.
                if (highPressure != 0 && lowPressure != 0) {
                    fragment.weekHighSum += highPressure;
                    fragment.weekLowSum += lowPressure;
                    ++fragment.weekCount;
                }

                fragment.weekAverages.add(average);
            }
        }

        fragment.handler.sendEmptyMessage(2);
    }
}
