/*
 * Same aggregation as the week task, but it writes monthAverages, monthHighSum, monthLowSum and
 * monthCount, and signals message 3. It lazily creates the shared DAO, asks for each timestamp's
 * average, and skips days the DAO returns null for.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.database.BloodPressureDao;

import java.util.ArrayList;
import java.util.List;

class BpWeekSumTask implements Runnable {
    final BloodPressureFragment fragment;
    final List timestamps;

    BpWeekSumTask(BloodPressureFragment fragment, List timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void run() {
        if (fragment.bpDataProvider == null) {
            fragment.bpDataProvider = new BloodPressureDao(fragment.getActivity());
        }
        fragment.monthAverages = new ArrayList();
        fragment.monthHighSum = 0;
        fragment.monthLowSum = 0;
        fragment.monthCount = 0;

        // Example: averages (130, 85), (0, 70) and (110, 75) keep all three in the list. The sums
        // are 240 and 160 and the count is 2, because (0, 70) has a zero reading.
        for (int index = 0; index < timestamps.size(); ++index) {
            AvgBpBean average = fragment.bpDataProvider.getAverage((Long)timestamps.get(index));
            if (average != null) {
                int highPressure = average.getHighPressure();
                int lowPressure = average.getLowPressure();
                if (highPressure != 0 && lowPressure != 0) {
                    fragment.monthHighSum += highPressure;
                    fragment.monthLowSum += lowPressure;
                    ++fragment.monthCount;
                }

                fragment.monthAverages.add(average);
            }
        }

        fragment.handler.sendEmptyMessage(3);
    }
}
