/*
 * Loads the average heart rate for each given timestamp into the rate fragment's month list,
 * tracking chart bounds plus the sum and count of days with data, then sends message 3 to the
 * fragment's handler. The DAO is created on first use and shared through the fragment with the
 * other loading tasks.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.database.HeartRateDao;

import java.util.ArrayList;
import java.util.List;

class WeekAvgRateTask implements Runnable {

    final RateFragment fragment;
    /**
     * Raw list; each element is cast to Long, so any other type fails with ClassCastException.
     */
    final List timestamps;

    WeekAvgRateTask(RateFragment fragment, List list) {
        this.timestamps = list;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recordManager == null) {
            fragment.recordManager = new HeartRateDao(fragment.getActivity());
        }
        fragment.monthAvgs = new ArrayList<>();
        // Bounds start at 100 and 60, so the chart always covers that band; an average of 55
        // lowers the minimum to 55.
        fragment.monthMaxLimit = 100;
        fragment.monthMinLimit = 60;
        fragment.monthAvgSum = 0;
        fragment.monthCount = 0;

        for (int i = 0; i < timestamps.size(); i++) {
            AvgRateBean avgRateBean = fragment.recordManager.getAvgRateBean((Long) timestamps.get(i));
            fragment.monthAvgs.add(avgRateBean);
            float avgRate = avgRateBean.getAvgRate();
            // Zero averages are listed but skipped for bounds, sum and count.
            if (avgRate > 0) {
                fragment.monthMaxLimit = Math.max(fragment.monthMaxLimit, avgRate);
                fragment.monthMinLimit = Math.min(fragment.monthMinLimit, avgRate);
                fragment.monthAvgSum += avgRate;
                fragment.monthCount++;
            }
        }
        fragment.handler.sendEmptyMessage(3);
    }
}
