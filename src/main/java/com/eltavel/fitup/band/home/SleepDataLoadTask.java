/*
 * Loads the sleep records for one date string into host.sleepDataList, creating the host's
 * SleepDataDao if absent, then sends message 1 to the host handler.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.utils.DateUtil2;

class SleepDataLoadTask implements Runnable {

    final SleepFragment host;
    final String        date;

    SleepDataLoadTask(SleepFragment host, String date) {
        this.host = host;
        this.date = date;
    }

    @Override
    public void run() {
        if (host.sleepHelper == null)
            host.sleepHelper = new SleepDataDao(host.getActivity());
        // The DAO query takes millis, so the date string is parsed first.
        long millisecond = DateUtil2.parseDateToMillis(date);
        host.sleepDataList = host.sleepHelper.getSleepDataByDate(millisecond);
        // Sent after the list is stored, so the handler reads the new records.
        host.handler.sendEmptyMessage(1);
    }
}
