/*
 * Saves each sleep record the band reports into the fragment's SleepDataDao, adjusting some
 * fall-asleep times first. When the band signals that the sleep read is finished, it starts the
 * origin-data read with an OriginDataListener wrapping this object, so the sleep read always comes
 * before the origin read. The day offset and index range given to the constructor are stored only
 * to be passed on to that second read.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;

/**
 * 功能: 手环睡眠状态监听
 */
class SleepDataListener implements ISleepDataListener {
    final HomeFragment fragment;
    final String address;
    final int dayOffset;
    final int endIndex;

    SleepDataListener(HomeFragment homeFragment, String str, int dayOffset, int startIndex, int endIndex) {
        this.fragment = homeFragment;
        this.address = str;
        this.dayOffset = dayOffset;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    final int startIndex;

    @Override
    public void onSleepDataChange(SleepData sleepData) {
        // 保存睡眠数据到数据库
        if (null != sleepData) {
            TimeData sleepDown = sleepData.getSleepDown();
            int hour = sleepDown.getHour();

            // Records whose fall-asleep hour is 8 or 9 have their sleepDown moved back one day;
            // for example, 9:xx on one date becomes 9:xx on the previous date, while 7:xx and
            // 10:xx are kept. If addDaysToTime returns null, the original time stays.
            if ((hour >= 8) && (hour < 10)) {
                TimeData originalTime = sleepDown;
                int daysToAdd = -1;

                TimeData modifiedTime = DateUtil2.addDaysToTime(originalTime, daysToAdd);
                if (modifiedTime != null) {
                    sleepData.setSleepDown(modifiedTime);
                }
            }

            // The DAO is created once on the fragment and kept there, so later records and other
            // callbacks reuse the same instance.
            if (null == fragment.sleepDao) {
                fragment.sleepDao = new SleepDataDao(fragment.getHostActivity());
            }
            fragment.sleepDao.replaceSleepData(sleepData);
        }
    }

    @Override
    public void onSleepProgress(float progress) {
    }

    /**
     * The arguments go out as startIndex, endIndex, dayOffset, while the constructor takes
     * dayOffset before startIndex, so keep the two orders apart when changing either.
     */
    @Override
    public void onReadSleepComplete() {
        // 睡眠数据读取完毕后读取原始数据
        VPOperateManager.getMangerInstance(fragment.getHostActivity().getApplicationContext())
                .readOriginDataFromDay(fragment, new OriginDataListener(this),
                        startIndex, endIndex, dayOffset);
    }

    @Override
    public void onSleepProgressDetail(String date, int pkg) {

    }
}
