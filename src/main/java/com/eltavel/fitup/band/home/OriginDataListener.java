/*
 * Handles a device's original data stream for a read started from SleepDataListener, reaching
 * HomeFragment through that listener's fragment field. Five-minute records pass a filter and
 * collect in the fragment's originData list. Each half-hour callback writes steps, that collected
 * list and blood pressure through the fragment's shared DAOs. On completion, today's final package
 * position and time become the saved sync point and, with a stored user, are uploaded. The handler
 * then gets message 4 carrying dayOffset + 1.
 */
package com.eltavel.fitup.band.home;

import android.os.Message;

import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.SyncInfo;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.List;

/**
 * 原始数据监听
 */
class OriginDataListener implements IOriginDataListener {
    /**
     * Supplies the fragment, the device address used as the sync MAC, and the dayOffset that is
     * passed on to the handler.
     */
    final SleepDataListener sleepDataListener;

    OriginDataListener(SleepDataListener sleepDataListener) {
        this.sleepDataListener = sleepDataListener;
    }

    @Override
    public void onOringinFiveMinuteDataChange(OriginData originData) {
        // A record is kept only if its rate is above 40 and its minute is not a multiple of 10.
        // Rate 65 at minute 25 is kept; minute 30, or rate 40, is dropped.
        if (originData != null && originData.getRateValue() > 40 && originData.getmTime().getMinute() % 10 != 0) {
            sleepDataListener.fragment.originData.add(originData);
        }
        // Only the final package of today's data, where the package number equals the total, sets
        // syncIndex to that total and syncMac to the record time as year-month-day hour:minute.
        if(originData!=null&&originData.getDate().equals(DateUtil2.getCurrentDate())
                &&originData.getPackageNumber()==originData.getAllPackage()){
            sleepDataListener.fragment.syncIndex = originData.getAllPackage();
            TimeData timeData = originData.getmTime();
            sleepDataListener.fragment.syncMac = TimeData.getTwoStr(timeData.year)+"-"+TimeData.getTwoStr(timeData.month)+"-"+TimeData.getTwoStr(timeData.day)+" "+TimeData.getTwoStr(timeData.hour)+":"+TimeData.getTwoStr(timeData.minute);
        }
    }

    @Override
    public void onOringinHalfHourDataChange(OriginHalfHourData originData) {
        if (originData != null) {
            List<HalfHourSportData> hss = originData.getHalfHourSportDatas();
            // Each DAO is created once on the fragment with its host activity and reused by later
            // callbacks.
            if (sleepDataListener.fragment.stepDao == null) {
                sleepDataListener.fragment.stepDao = new SportStepDao(sleepDataListener.fragment.getHostActivity());
            }
            sleepDataListener.fragment.stepDao.saveHalfHourData(hss, sleepDataListener.fragment.targetStep);
            if (sleepDataListener.fragment.heartRateDao == null) {
                sleepDataListener.fragment.heartRateDao = new HeartRateDao(sleepDataListener.fragment.getHostActivity());
            }
            // Saves all five-minute records gathered up to now, so records arriving after this
            // call wait for a later half-hour callback.
            sleepDataListener.fragment.heartRateDao.saveOriginData(sleepDataListener.fragment.originData);
            List<HalfHourBpData> hsbps = originData.getHalfHourBps();
            if (sleepDataListener.fragment.bloodPressureDao == null) {
                sleepDataListener.fragment.bloodPressureDao = new BloodPressureDao(sleepDataListener.fragment.getHostActivity());
            }
            sleepDataListener.fragment.bloodPressureDao.saveHalfHourData(hsbps);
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
        Logger.log("HomeFragment", "OriginDataComplete");
        // Nothing is saved or uploaded unless a final package for today set both fields.
        if (sleepDataListener.fragment.syncIndex != 0 && !sleepDataListener.fragment.syncMac.isEmpty()) {
            if (sleepDataListener.fragment.healthDao == null) {
                sleepDataListener.fragment.healthDao = new DifferentialSyncDao(sleepDataListener.fragment.getHostActivity());
            }
            // The sync table is cleared first, then the new point is saved.
            sleepDataListener.fragment.healthDao.clear();
            DifferentialSync ds = new DifferentialSync();
            ds.setDeviceMac(sleepDataListener.address);
            ds.setPosition(sleepDataListener.fragment.syncIndex);
            ds.setLastDate(sleepDataListener.fragment.syncMac);
            sleepDataListener.fragment.healthDao.save(ds);
            MyApplication application = ((MyApplication) sleepDataListener.fragment.getHostActivity().getApplication());
            UserInfoResultBean uirb = application.getUirb();
            if(uirb!=null){
                UploadSyncInfo usi = new UploadSyncInfo();
                usi.setSessionID(uirb.getSessionID());
                usi.setUserID(uirb.getUserID());
                SyncInfo si = new SyncInfo();
                si.setLastReadMAC(sleepDataListener.address);
                // Dividing by 1000 gives seconds; for example 1700000000000 ms becomes 1700000000.
                si.setLastReadT(DateUtil2.parseDateTimeToMillis(sleepDataListener.fragment.syncMac)/1000);
                si.setLastReadPos(sleepDataListener.fragment.syncIndex);
                si.setLastChangedDate(PrefsUtils.getBindDate(sleepDataListener.fragment.getHostActivity().getApplicationContext()));
                usi.setData(si);
                sleepDataListener.fragment.uploadSyncInfo(usi);
            }
        }
        // Sent even when no sync point was saved. The obj is one past the current offset, so a
        // dayOffset of 0 sends 1.
        Message message2 = new Message();
        message2.what = 4;
        message2.obj = sleepDataListener.dayOffset+1;
        sleepDataListener.fragment.handler.sendMessage(message2);
        DeviceSettings.getInstance().setFlagTwo(true);
    }
}
