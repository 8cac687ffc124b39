/*
 * Loads the average heart rate for each given timestamp into the rate fragment's week list,
 * tracking chart bounds plus the sum and count of days with data. Message 2 goes to the fragment's
 * handler only after all fields are written, so the handler reads finished values.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.database.HeartRateDao;

import java.util.ArrayList;
import java.util.List;

class DayAvgRateTask implements Runnable {

    final RateFragment fragment;
    /**
     * Raw list; each element is cast to Long, so any other type fails with ClassCastException.
     */
    final List timestamps;

    DayAvgRateTask(RateFragment fragment, List list) {
        timestamps = list;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recordManager == null) {
            fragment.recordManager = new HeartRateDao(fragment.getActivity());
        }
        fragment.weekAvgs = new ArrayList<>();
        // Bounds start at 100 and 60, so the range always spans at least 60 to 100: averages of 72
        // and 110 give a max of 110 and a min of 60.
        fragment.weekMaxLimit = 100;
        fragment.weekMinLimit = 60;
        fragment.weekAvgSum = 0;
        fragment.weekCount = 0;

        for (int i = 0; i < timestamps.size(); i++) {
            AvgRateBean avgRateBean = fragment.recordManager.getAvgRateBean((Long) timestamps.get(i));
            fragment.weekAvgs.add(avgRateBean);
            float avgRate = avgRateBean.getAvgRate();
            // Days with a zero average stay in the list but leave bounds, sum and count untouched.
            if (avgRate > 0) {
                fragment.weekMaxLimit = Math.max(fragment.weekMaxLimit, avgRate);
                fragment.weekMinLimit = Math.min(fragment.weekMinLimit, avgRate);
                fragment.weekAvgSum += avgRate;
                fragment.weekCount++;
            }
        }

        fragment.handler.sendEmptyMessage(2);
    }
}
