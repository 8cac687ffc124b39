/*
 * Loads one day's blood-pressure records for the fragment. It creates the shared BloodPressureDao
 * on first use, stores the query result in dayRecords, and then signals the fragment's handler
 * with message 1.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.utils.DateUtil2;

class BpDataLoadTask implements Runnable {
    final BloodPressureFragment fragment;
    final String dateKey;

    BpDataLoadTask(BloodPressureFragment fragment, String dateKey) {
        this.fragment = fragment;
        this.dateKey = dateKey;
    }

    @Override
    public void run() {
        if (fragment.bpDataProvider == null) {
            fragment.bpDataProvider = new BloodPressureDao(fragment.getActivity());
        }
        fragment.dayRecords = fragment.bpDataProvider.getRecordsByDate(DateUtil2.parseDateToMillis(dateKey));
        // The message is sent after dayRecords is assigned, so the handler sees the new list.
        fragment.handler.sendEmptyMessage(1);
    }
}
