/*
 * Takes the health data a device streams during a read and writes it into HomeFragment's shared
 * state and DAOs. Sleep records are stored directly. Five-minute records are collected in the
 * fragment's originData list, which the half-hour callback writes through the heart rate DAO
 * alongside the step and blood pressure data. When reading completes, the last position and time
 * seen for today are saved as the differential sync point. If a user is stored, they are also
 * uploaded. A message then goes to the fragment's handler.
 */
package com.eltavel.fitup.band.home;

import android.os.Message;

import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.SyncInfo;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.List;

class HealthDataListener implements IAllHealthDataListener {
    final HomeFragment homeFragment;
    final String deviceMac;
    /**
     * Sent back as the obj of the what 4 message when the read completes.
     */
    final int index;

    HealthDataListener(HomeFragment homeFragment,String deviceMac,int index) {
        this.homeFragment = homeFragment;
        this.deviceMac=deviceMac;
        this.index=index;
    }

    @Override
    public void onSleepDataChange(SleepData sleepData) {
        if (sleepData != null) {
            TimeData time=sleepData.getSleepDown();
            int hour = time.getHour();
            // 入睡时间在 8 点到 10 点之间时，日期提前一天
            if (hour >= 8 && hour < 10) {
                TimeData tempTime = DateUtil2.addDaysToTime(time,-1);
                if (tempTime != null) {
                    sleepData.setSleepDown(tempTime);
                }
            }
            // DAOs live on the fragment and are created lazily with the host activity, so every
            // listener shares one instance.
            if (homeFragment.sleepDao == null) {
                homeFragment.sleepDao = new SleepDataDao(homeFragment.getHostActivity());
            }
            homeFragment.sleepDao.replaceSleepData(sleepData);
        }
    }

    @Override
    public void onReadSleepComplete() {
        Logger.log("HomeFragment","sleepDataComplete");
    }

    @Override
    public void onOringinFiveMinuteDataChange(OriginData originData) {
        // Keeps only records with a rate above 40 whose minute is not a multiple of 10. For
        // example, rate 72 at minute 15 is kept, while minute 20, or a rate of 40, is dropped.
        if (originData != null && originData.getRateValue() > 40 && originData.getmTime().getMinute() % 10 != 0) {
            homeFragment.originData.add(originData);
        }
        // Only the last package of today's data, where the package number equals the total, sets
        // the sync point. syncIndex takes the package total, and syncMac takes the record time
        // formatted as year-month-day hour:minute.
        if(originData!=null&&originData.getDate().equals(DateUtil2.getCurrentDate())
                &&originData.getPackageNumber()==originData.getAllPackage()){
            homeFragment.syncIndex = originData.getAllPackage();
            TimeData timeData = originData.getmTime();
            homeFragment.syncMac = TimeData.getTwoStr(timeData.year)+"-"+TimeData.getTwoStr(timeData.month)+"-"+TimeData.getTwoStr(timeData.day)+" "+TimeData.getTwoStr(timeData.hour)+":"+TimeData.getTwoStr(timeData.minute);
        }
    }

    @Override
    public void onOringinHalfHourDataChange(OriginHalfHourData originData) {
        if (originData != null) {
            List<HalfHourSportData> hss = originData.getHalfHourSportDatas();
            if (homeFragment.stepDao == null) {
                homeFragment.stepDao = new SportStepDao(homeFragment.getHostActivity());
            }
            // The fragment's targetStep is stored with each half-hour step record.
            homeFragment.stepDao.saveHalfHourData(hss, homeFragment.targetStep);
            if (homeFragment.heartRateDao == null) {
                homeFragment.heartRateDao = new HeartRateDao(homeFragment.getHostActivity());
            }
            // Writes every five-minute record collected so far, so only records that arrived
            // before this callback are saved in this pass.
            homeFragment.heartRateDao.saveOriginData(homeFragment.originData);
            List<HalfHourBpData> hsbps = originData.getHalfHourBps();
            if (homeFragment.bloodPressureDao == null) {
                homeFragment.bloodPressureDao = new BloodPressureDao(homeFragment.getHostActivity());
            }
            homeFragment.bloodPressureDao.saveHalfHourData(hsbps);
        }
    }

    @Override
    public void onReadOriginProgressDetail(int day, String date, int newTotalPkg, int packetSize) {

    }

    @Override
    public void onReadOriginProgress(float progress) {

    }

    @Override
    public void onReadOriginComplete() {
        Logger.log("HomeFragment","OriginDataComplete");
        // Skips saving the sync point until a final package for today has set both syncIndex and
        // syncMac.
        if (homeFragment.syncIndex != 0 && !homeFragment.syncMac.isEmpty()) {
            if (homeFragment.healthDao == null) {
                homeFragment.healthDao = new DifferentialSyncDao(homeFragment.getHostActivity());
            }
            // The table is cleared before the new point is saved.
            homeFragment.healthDao.clear();
            DifferentialSync ds = new DifferentialSync();
            ds.setDeviceMac(deviceMac);
            ds.setPosition(homeFragment.syncIndex);
            ds.setLastDate(homeFragment.syncMac);
            homeFragment.healthDao.save(ds);
            MyApplication application=((MyApplication) homeFragment.getHostActivity().getApplication());
            UserInfoResultBean uirb =application.getUirb();
            if(uirb!=null){
                UploadSyncInfo usi = new UploadSyncInfo();
                usi.setSessionID(uirb.getSessionID());
                usi.setUserID(uirb.getUserID());
                SyncInfo si = new SyncInfo();
                si.setLastReadMAC(deviceMac);
                // The parsed time is divided by 1000, so milliseconds become seconds:
                // 1700000000000 becomes 1700000000.
                si.setLastReadT(DateUtil2.parseDateTimeToMillis(homeFragment.syncMac)/1000);
                si.setLastReadPos(homeFragment.syncIndex);
                si.setLastChangedDate(PrefsUtils.getBindDate(homeFragment.getHostActivity().getApplicationContext()));
                usi.setData(si);
                homeFragment.uploadSyncInfo(usi);
            }
        }
        // The handler message and the flag are sent whether or not a sync point was saved.
        Message message = new Message();
        message.what = 4;
        message.obj = index;
        homeFragment.handler.sendMessage(message);
        DeviceSettings.getInstance().setFlagTwo(true);
    }
}
