/*
 * Reacts to a step update from the band by storing today's step count, then deciding how many days
 * of health data to read from the device. The decision depends on whether the bound device's MAC
 * matches the stored differential-sync record, and on the whole days since that record's last
 * date, compared with the device's wear-day count. When the devices differ and the gap is zero,
 * today's data is also deleted locally and on the server before one day is read. Nothing is read
 * when no device or MAC is known.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DeleteHealthDateFilter;
import com.eltavel.fitup.band.bean.DeleteHealthIn;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.SportData;

class SportDataListener implements ISportDataListener {

    final HomeFragment fragment;

    SportDataListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSportDataChange(SportData sportData) {
        fragment.todayStepCount = sportData.getStep();//今天步数

        Logger.log("HomeFragment", "todayStep=" + fragment.todayStepCount);
        //读取佩戴天数
        FunctionDeviceSupportData dsd = DeviceSettings.getInstance().getDeviceSupportData();
        // 4 days is used when the band reports no support data or a zero wear-day value.
        int wathcDay = 4;
        if (dsd != null && dsd.getWathcDay() != 0) {
            wathcDay = dsd.getWathcDay();
        }
        if (fragment.healthDao == null) {
            fragment.healthDao = new DifferentialSyncDao(fragment.getHostActivity());
        }
        // The sync record is reloaded on every update, so a record written since the last update
        // is picked up.
        fragment.differentialSync = fragment.healthDao.load();
        // With no sync record yet, a full read of wathcDay days is made.
        if (fragment.differentialSync == null) {
            if (fragment.devices != null && fragment.devices.getMac() != null) {
                Logger.log("HomeFragment", "sync is empty");
                fragment.readHealthData(fragment.devices.getMac(), 0, 1, wathcDay, false);
            }
        } else {
            if (fragment.devices != null && fragment.devices.getMac() != null) {
                if (fragment.devices.getMac().equals(fragment.differentialSync.getDeviceMac())) {
                    String lastDate = fragment.differentialSync.getLastDate();
                    if (lastDate != null && !lastDate.isEmpty()) {
                        Logger.log("HomeFragment", "last date=" + lastDate + "curDate=" + DateUtil2.getCurrentDate());
                        // Only the part before the first space is parsed, so any time in the last
                        // date is dropped.
                        long last = DateUtil2.parseDateToMillis(fragment.differentialSync.getLastDate().split(" ")[0]);
                        long cur = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
                        // Integer division yields whole days: a last sync two days ago gives 2.
                        int day = (int) ((cur - last) / (24 * 60 * 60 * 1000));
                        Logger.log("HomeFragment", "day=" + day);
                        // With the default 4, a gap of 3 or more reads all 4 days, while a gap of
                        // 2 reads day + 1 = 3.
                        if (day >= wathcDay - 1) {
                            Logger.log("HomeFragment", "1");
                            fragment.readHealthData(fragment.devices.getMac(), 0, 1, wathcDay, false);
                        } else {
                            // For a same-day sync, the last argument is true only when the stored
                            // bind date differs from today.
                            if (day == 0) {
                                String bindDate = PrefsUtils.getBindDate(fragment.getHostActivity().getApplicationContext());
                                if (bindDate.equals(fragment.today)) {
                                    fragment.readHealthData(fragment.devices.getMac(), 0, 1, day + 1, false);
                                } else {
                                    fragment.readHealthData(fragment.devices.getMac(), 0, 1, day + 1, true);
                                }
                            } else {
                                fragment.readHealthData(fragment.devices.getMac(), 0, 1, day + 1, false);
                            }
                        }
                    } else {
                        // A record without a last date falls back to a full read.
                        fragment.readHealthData(fragment.devices.getMac(), 0, 1, wathcDay, false);
                    }
                } else {
                    String lastDate = fragment.differentialSync.getLastDate();
                    long cur = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
                    if (lastDate != null && !lastDate.isEmpty()) {
                        long last = DateUtil2.parseDateToMillis(lastDate.split(" ")[0]);
                        int day = (int) ((cur - last) / (24 * 60 * 60 * 1000));
                        // In this branch the bound device differs from the record's; the same
                        // full-read threshold applies.
                        if (day >= wathcDay - 1) {
                            fragment.readHealthData(fragment.devices.getMac(), 0, 1, wathcDay, false);
                        } else {
                            if (day == 0) {
                                // One day of 24 × 60 × 60 × 1000 ms is deleted locally, starting
                                // at the parsed current date.
                                fragment.deleteDataRange(cur, cur + 24 * 60 * 60 * 1000);
                                UserInfoResultBean uirb = ((MyApplication) fragment.getHostActivity().getApplication()).getUirb();
                                // The server delete is sent only when user info is loaded; without
                                // it only the local delete has run.
                                if (uirb != null) {
                                    DeleteHealthBean deleteHealth = new DeleteHealthBean();
                                    deleteHealth.setSessionID(uirb.getSessionID());
                                    deleteHealth.setUserID(uirb.getUserID());
                                    DeleteHealthDateFilter filter = new DeleteHealthDateFilter();
                                    filter.setDatestr(fragment.today);
                                    DeleteHealthIn hin = new DeleteHealthIn();
                                    // The request names four data types to remove for today's date
                                    // string.
                                    hin.set$in(new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP"});
                                    filter.setDataType(hin);
                                    deleteHealth.setFilter(filter);
                                    fragment.deleteHealth(deleteHealth);
                                }
                                fragment.readHealthData(fragment.devices.getMac(), 0, 1, 1, false);
                            } else {
                                // Here a gap of 1 or more reads day days, not day + 1 as in the
                                // same-device branch.
                                fragment.readHealthData(fragment.devices.getMac(), 0, 1, day, false);
                            }
                        }
                    } else {
                        fragment.readHealthData(fragment.devices.getMac(), 0, 1, wathcDay, false);
                    }
                }
            }
        }
    }
}
