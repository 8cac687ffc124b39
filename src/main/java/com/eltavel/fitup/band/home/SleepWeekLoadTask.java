/*
 * Builds per-day sleep summaries for a list of timestamps into host.weekDataList. Each timestamp's
 * records are summed into deep, light and total sleep in a SleepShortBean, and message 2 is sent
 * to the host handler at the end.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SleepShortBean;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.utils.DateUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SleepWeekLoadTask implements Runnable {

    final SleepFragment host;
    final List          timestamps;

    SleepWeekLoadTask(SleepFragment host, List timestamps) {
        this.host = host;
        this.timestamps = timestamps;
    }

    @Override
    public void run() {
        // The DAO is created lazily and kept on the host.
        if (host.sleepHelper == null)
            host.sleepHelper = new SleepDataDao(host.getActivity());
        // Replacing the list drops earlier results; the result holds one bean per timestamp, in
        // input order.
        host.weekDataList = new ArrayList<SleepShortBean>();
        for (int i = 0; i < timestamps.size(); i++) {
            // Each timestamps element must be a Long, or the cast fails.
            List list = host.sleepHelper.getSleepDataByDate(((Long) timestamps.get(i)).longValue());
            SleepShortBean sleepShortBean = new SleepShortBean();
            sleepShortBean.setDate(DateUtil2.formatDate(((Long) timestamps.get(i)).longValue()));
            // Sums each field over all records: deep values 20 and 40 give deepSleep 60.
            if (list != null && list.size() > 0) {
                int j = 0;
                int k = 0;
                int l = 0;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    SleepDataBean sleepDataBean = (SleepDataBean) iterator.next();
                    l += sleepDataBean.getDeepSleepTime();
                    k += sleepDataBean.getLowSleepTime();
                    j += sleepDataBean.getAllSleepTime();
                }
                sleepShortBean.setDeepSleep(l);
                sleepShortBean.setLowSleep(k);
                sleepShortBean.setTotalSleep(j);
            } else {
                sleepShortBean.setDeepSleep(0);
                sleepShortBean.setLowSleep(0);
                sleepShortBean.setTotalSleep(0);
            }
            host.weekDataList.add(sleepShortBean);
        }
        // Sent after the loop, so the handler reads the finished list.
        host.handler.sendEmptyMessage(2);
    }
}
