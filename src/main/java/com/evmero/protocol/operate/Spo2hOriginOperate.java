/*
 * Reads stored five-minute blood-oxygen records one day at a time, from the requested day offset
 * up to the watch's day count. Each read sends a 0xd2 request and arms a 35-second timeout.
 * Incoming 20-byte packets are decoded and reported with progress, then checked for being the
 * day's last package. A day ends on its last package or when the timer fires; the next day is then
 * requested until the count is reached or only one day was asked for. Follow-up reads reuse the
 * client, address and response stored by the first call.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Spo2hOriginOperate extends VPOperateAbstarct {

    /**
     * Static, so all instances share it, and every call to readSpo2hDataBySetting overwrites it
     * with the setting's watch day count.
     */
    private static int ORIGIN_DATA_DAY = 3;

    BluetoothClient mClient;
    String mac;
    BleWriteResponse bleWriteResponse;
    private boolean isOnlyReadOneDay = false;

    private final byte ORIGINAL_NULL = 0;

    private float progress = 0;

    ISpo2hOriginDataListener spo2hOriginDataListener;
    Timer mTimer;

    //一天原始数据读取时间——35秒
    final int MAX_ONE_DAY_READING_TIME = 1000 * (35);

    public void readSpo2hDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ReadOriginSetting rop) {

        this.mClient = mClient;
        this.mac = mac;
        progress = 0;


        this.bleWriteResponse = bleWriteResponse;

        int day = rop.getDay();
        isOnlyReadOneDay = rop.isReadOneDay();
        ORIGIN_DATA_DAY = rop.getWatchday();

        VPLogger.i("血氧数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);

        clearOriginData(day);

        byte[] readOriginData = getOriginOprateCmd(rop);

        VPLogger.i("读取血氧数据：" + VpBleByteUtil.byte2HexForShow(readOriginData));

        super.send(readOriginData, mClient, mac, bleWriteResponse);

    }

    private void clearOriginData(int readDay) {

        createTime(readDay);

    }

    /**
     * Four bytes: 0xd2, entries 3 and 2 of the position's byte array, then the day offset as one
     * byte.
     */
    public byte[] getOriginOprateCmd(ReadOriginSetting rop) {

        byte[] position = VpBleByteUtil.intToBytes(rop.getPosition());

        return new byte[]{(byte) 0xd2, position[3], position[2],

                VpBleByteUtil.loUint16((short) rop.getDay())
        };

    }

    /**
     * Cancelling the old Timer first means the previous day's pending task will not also advance
     * the read.
     */
    private void createTime(int day) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new StopReadTask(day), MAX_ONE_DAY_READING_TIME);


        VPLogger.i("数据读取处理，添加" + day + "天的超时判断");
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        spo2hOriginDataListener = (ISpo2hOriginDataListener) listener;
        handler(value);

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        // A short packet is only logged and does not advance the day, so only the timeout can then
        // end it.
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
        } else {
            int[] data = VpBleByteUtil.byte2HexToIntArr(value);
            int DayOffSet = data[5];
            Spo2hOriginData sportData = handSpo2hOriginalData(value);
            if (sportData == null) {
                // 空包或无效包，只判断当天数据是否读取完毕
                judgeCurrentDayReadOver(value, DayOffSet);
                return;
            }

            int allPackage = sportData.getAllPackNumner();
            int originPackageNumber = sportData.getCurrentPackNumber();

            progress = getProgress(DayOffSet, originPackageNumber, allPackage);

            spo2hOriginDataListener.onReadOriginProgressDetail(DayOffSet, sportData.getDate(), allPackage, originPackageNumber);


            // A full 1.0 is held back here. completeRead reports 1.0 once, just before the
            // completion call.
            if (progress != 1.0f) {
                spo2hOriginDataListener.onReadOriginProgress(progress);
            }


            if (sportData.getmTime() != null) {
                spo2hOriginDataListener.onSpo2hOriginListener(sportData);
            }


            //根据当前包编号与总包数判断数据是否读取完毕
            judgeCurrentDayReadOver(value, DayOffSet);
        }
    }

    /**
     * originPackageNumber is a float, so the package ratio is not truncated to zero. Example with
     * three days, offset 1 and package 5 of 10: 1/3 + 1/3 × 0.5 = 0.5. A zero package number or
     * total counts the whole day as read. In one-day mode the ratio alone is used, and a zero
     * leaves 1.0.
     */
    private float getProgress(int DayOffset, float originPackageNumber, int allPackage) {

        float eachDayProgress = 1.0f / ORIGIN_DATA_DAY;
        float progress = 1.0f;
        if (isOnlyReadOneDay) {
            if (allPackage != 0 && originPackageNumber != ORIGINAL_NULL) {
                progress = (originPackageNumber / allPackage);
            }

        } else {


            if (allPackage == 0 || originPackageNumber == ORIGINAL_NULL) {

                progress = eachDayProgress * DayOffset + eachDayProgress;
            } else {

                progress = eachDayProgress * DayOffset + eachDayProgress * (originPackageNumber / allPackage);
            }
        }

        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + progress);

        return progress;
    }


    private void cancleTimer(int index) {

        VPLogger.i("数据读取处理，取消" + index + "天的超时判断");


        if (mTimer != null) {

            mTimer.cancel();
        }
    }


    /**
     * Bytes 1–2 hold the current package number and bytes 3–4 the total. The day ends when the two
     * match byte for byte, or when either pair is all zero; package 3 of 7 leaves it open.
     */
    private void judgeCurrentDayReadOver(byte[] value, int DayOffSet) {

        if (value[1] == value[3] && value[2] == value[4]) {
            //正常读取结束
            currentDayReadOver(DayOffSet);
            VPLogger.i("5分钟原始[血氧]数据," + value[5] + "天，正常读取结束");

        } else if ((value[3] == value[4] && value[3] == ORIGINAL_NULL) || (value[1] == value[2] && value[1] == ORIGINAL_NULL)) {
            //为空读取结束||只有一包读取结束
            currentDayReadOver(DayOffSet);
            VPLogger.i("5分钟原始[血氧]数据," + value[5] + "天，为空读取结束||只有一包读取结束");
        }


    }

    private void currentDayReadOver(int day) {
        cancleTimer(day);
        VPLogger.i("5分钟原始[血氧]数据," + day + "天，读取结束");

        int nextDay = day + 1;
        nextStep(nextDay);
    }

    private void nextStep(int dayNext) {

        // With a day count of 3, finishing offset 2 gives 3, which ends the read.
        if (dayNext <= ORIGIN_DATA_DAY - 1 && !isOnlyReadOneDay) {
            readNextDay(dayNext);

        } else {
            completeRead();
        }

    }

    private void readNextDay(int day) {

        // Follow-up requests always use position 1 and keep the one-day flag and the day count.
        readSpo2hDataBySetting(mClient, mac, bleWriteResponse, new ReadOriginSetting(day, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY));
    }

    private void completeRead() {
        VPLogger.i("5分钟原始[血氧]数据,全部正常读取结束");
        if (spo2hOriginDataListener != null) {
            spo2hOriginDataListener.onReadOriginProgress(1.0f);
            spo2hOriginDataListener.onReadOriginComplete();
        }

    }


    /**
     * Package numbers join the hex text of byte 2 and byte 1 (and of 4 and 3) and parse it base
     * 16, so the higher-index byte is the more significant.
     */
    private Spo2hOriginData handSpo2hOriginalData(byte[] value) {

        int[] data = VpBleByteUtil.byte2HexToIntArr(value);
        String[] data10 = VpBleByteUtil.byte2HexToStrArr(value);

        String originPackageNumber = data10[2] + data10[1];
        String allPackageNumber = data10[4] + data10[3];

        int DayOffSet = data[5];
        int hour = data[6];
        int minute = data[7];
        int bloodValue1 = data[8];
        int bloodValue2 = data[9];
        int bloodValue3 = data[10];
        int bloodValue4 = data[11];
        int bloodValue5 = data[12];
        int bloodValue6 = data[13];
        int bloodValue7 = data[14];
        int bloodValue8 = data[15];
        int angic = data[16];
        int d20 = data[17];
        int d21 = data[18];
        int crc = data[19];

        // Stays null, which the caller treats as an empty packet, when the hour is 24 or more, the
        // minute 60 or more, or the total is zero.
        Spo2hOriginData bo = null;
        // Today moved back by the packet's day offset, then given the packet's hour and minute.
        TimeData time = DateUtil.getDateBean(DateUtil.getoffetday(-DayOffSet));
        time.setHour(hour);
        time.setMinute(minute);
        if (hour < 24 && minute < 60 && (Integer.valueOf(allPackageNumber, 16)) != ORIGINAL_NULL) {
            bo = new Spo2hOriginData(time.getDateForDb(), time,
                    angic, bloodValue8, bloodValue1, bloodValue2, bloodValue3,
                    bloodValue4, bloodValue5, bloodValue6, bloodValue7, d20, d21, crc,
                    Integer.valueOf(allPackageNumber, 16), Integer.valueOf(originPackageNumber, 16));
        }

        return bo;

    }

    /**
     * Runs on the Timer's thread 35 seconds after a request and ends that day as if its last
     * package had come. The next request is then sent from that thread.
     */
    class StopReadTask extends TimerTask {

        int day;

        public StopReadTask(int day) {

            this.day = day;

        }

        @Override
        public void run() {
            VPLogger.e("5分钟原始[血氧]数据,执行超时判断");
            currentDayReadOver(day);
        }


    }

}
