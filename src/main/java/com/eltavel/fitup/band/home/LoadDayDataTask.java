/*
 * Loads one day's heart-rate records plus its max, min and average rate into the rate fragment,
 * creating the DAO on first use, then sends message 1 to the fragment's handler. All four queries
 * use the same day, parsed from the date string each time, and the fields are set before the
 * message goes out.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.utils.DateUtil2;

class LoadDayDataTask implements Runnable {

    final RateFragment fragment;
    final String dateStr;

    LoadDayDataTask(RateFragment fragment, String dateStr) {
        this.fragment = fragment;
        this.dateStr = dateStr;
    }

    @Override
    public void run() {
        if (fragment.recordManager == null) {
            fragment.recordManager = new HeartRateDao(fragment.getActivity());
        }
        fragment.heartRates = fragment.recordManager.getRecordsByDate(DateUtil2.parseDateToMillis(dateStr));
        fragment.maxRate = fragment.recordManager.getMaxRate(DateUtil2.parseDateToMillis(dateStr));
        fragment.minRate = fragment.recordManager.getMinRate(DateUtil2.parseDateToMillis(dateStr));
        fragment.avgRate = fragment.recordManager.getAvgRateFloat(DateUtil2.parseDateToMillis(dateStr));
        fragment.handler.sendEmptyMessage(1);
    }
}
