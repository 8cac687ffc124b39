/*
 * Reads the watch's stored five-minute health records one day at a time over Bluetooth and reports
 * them to a listener. readOriginDataBySetting sends a 0xd1 request and starts a 35-second timeout.
 * Each notification packet then goes through handler, which decodes it in one of two layouts
 * chosen by the saved sport-model flag, reports progress, and collects timed records in
 * originalOneDay. When a day's last packet arrives, or the timeout fires on the timer thread, the
 * day's records are grouped into half-hour data and the next day is requested until the configured
 * day count is reached. The client, address, write callback and listener are kept in fields so
 * each follow-up request reuses them.
 */
package com.evmero.protocol.operate;

import android.support.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.HalfHourDataUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OriginOperate extends VPOperateAbstarct {
    /**
     * Static, so all instances share it. Each read overwrites it with the setting's watch day
     * count, and both nextStep and the progress maths depend on it.
     */
    private static int ORIGIN_DATA_DAY = 3;// 默认最多3天 ,手表端返回最大天数
    /**
     * Read from saved device capabilities on every request. It selects both the packet layout and
     * how byte 5 is interpreted.
     */
    private boolean isSportModel = false;
    /**
     * When true, progress is measured against a single day, and reading stops after the first day
     * finishes.
     */
    private boolean isOnlyReadOneDay = false;
    private final byte ORIGINAL_NULL = 0;
    private float progress = 0.0f;
    /**
     * The value is in milliseconds. The timer is restarted for every day requested, so this limit
     * applies per day, not to the whole read.
     */
    final int MAX_ONE_DAY_READING_TIME = 35000;// 单天最大计时时间

    // 蓝牙接收使用变量
    BleWriteResponse bleWriteResponse;
    BluetoothClient mClient;
    String mac;

    // 该天原始数据
    List<OriginData> originalOneDay = new ArrayList<OriginData>();
    /**
     * Only one timeout is live at a time, because createTime cancels any earlier timer before
     * scheduling a new one.
     */
    Timer mTimer;
    IOriginDataListener originDataListener;

    /**
     * Entry point for every day's read; readNextDay calls it again for each later day. It resets
     * progress, restarts the timeout for the requested day and clears the previous day's records
     * before sending, so each day starts from an empty list.
     */
    public void readOriginDataBySetting(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
                                        ReadOriginSetting setting) {
        this.mClient = mClient;
        this.mac = mac;
        this.progress = 0.0f;

        this.bleWriteResponse = bleWriteResponse;

        int code = setting.getDay();
        this.isOnlyReadOneDay = setting.isReadOneDay();

        ORIGIN_DATA_DAY = setting.getWatchday();// 获取想要读取的天数

        //增加对运动模式的判断
        isSportModel = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportSportModel();

        VPLogger.i("数据读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);
        //创建时间及重置原始数据
        clearOriginData(code);

        byte[] origincmd = getOriginOprateCmd(setting);
        VPLogger.i("读取健康数据：" + VpBleByteUtil.byte2HexForShow(origincmd));

        super.send(origincmd, mClient, this.mac, bleWriteResponse);
    }

    /**
     * @Description:创建时间及重置原始数据
     * @param: code
     */
    private void clearOriginData(int code) {
        // 添加/取消原始数据超时判断
        createTime(code);

        // 重置原始数据
        if (!originalOneDay.isEmpty()) {
            originalOneDay.clear();
        }
    }

    /**
     * Builds a four-byte request: 0xd1, then the two trailing bytes of the position's four-byte
     * form with the last one first, then the low byte of the day index.
     */
    public byte[] getOriginOprateCmd(ReadOriginSetting setting) {
        byte[] position = VpBleByteUtil.intToBytes(setting.getPosition());

        byte[] cmd = new byte[]{(byte) 0xd1, position[3], position[2], VpBleByteUtil.loUint16((short) setting.getDay())};
        return cmd;
    }

    private void createTime(int code) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // If no end-of-day packet arrives within the limit, StopReadTask ends the day anyway and
        // moves on, so the read continues even if the watch stops sending.
        mTimer.schedule(new StopReadTask(code), MAX_ONE_DAY_READING_TIME);
        VPLogger.i("数据读取处理，添加" + code + "天的超时判断");
    }

    /**
     * Stores the listener for this packet and later ones. The one-argument handler uses it without
     * a null check, so this overload must be called at least once first.
     */
    public void handler(byte[] value, IOriginDataListener originDataListener) {
        this.originDataListener = originDataListener;
        handler(value);
    }

    /**
     * 处理一包5分钟原始数据，不足20字节视为无效
     * */
    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Packets shorter than 20 bytes are dropped before the progress and end-of-day checks, so
        // a day whose final packet is short finishes only by timeout.
        if (value.length < 20) {
            VPLogger.e("原始数据长度有误");
            return;
        }
        OriginData originDayData;
        // In the normal layout, byte 5 is the day offset (0 today, 1 yesterday, 2 the day before).
        // In sport model it packs day and hour, so it is divided by 32 to get the day.
        int originDay = VpBleByteUtil.byte2HexToIntArr(value)[5];
        //如果是运动模式
        if (isSportModel) {
            originDay = getDay(originDay);
        }
        if (isSportModel) {
            originDayData = handOriginalDataForSportModel(value);
        } else {
            originDayData = handOriginalData(value);
        }

        int allPackage = originDayData.getAllPackage();
        int originPackageNumber = originDayData.getPackageNumber();

        // 当天读取的百分比
        progress = getProgress(originDay, originPackageNumber, allPackage);
        originDataListener.onReadOriginProgressDetail(originDay, originDayData.getDate(), allPackage,
                originPackageNumber);
        // A progress of exactly 1 is not sent here; completeRead reports 1 once every requested
        // day is done.
        if (progress != 1) {
            // 通知进度
            originDataListener.onReadOriginProgress(progress);
        }

        // Only records with a time are stored and forwarded. In the normal layout, packets that
        // failed the date check are built without a time, yet they still count toward progress.
        if (originDayData.getmTime() != null) {

            // 本天原始数据添加
            originalOneDay.add(originDayData);

            // 返回5分钟原始数据
            originDataListener.onOringinFiveMinuteDataChange(originDayData);
        }

        // 当天原始数据读取结束
        judgeCurrentDayReadOver(value, originDay);

    }

    private int getDay(int originDay) {
        // Example: 65 / 32 = 2 days back, and the remainder 1 from getHour is the hour.
        return originDay / 32;
    }

    private int getHour(int originDay) {
        return originDay % 32;
    }

    /**
     * Worked example, reading 3 days: package 10 of 40 on day offset 1 gives 1/3 × 10/40 + 1/3 × 1
     * ≈ 0.417. Reading one day, the same packet gives 0.25. A day with no packages counts as
     * finished: 1 for a single day, or (offset + 1)/3 here. originPackageNumber is a float, so the
     * division is not truncated.
     */
    private float getProgress(int originDay, float originPackageNumber, int allPackage) {
        float progress = 1;
        if (isOnlyReadOneDay) {// 读一天
            if (allPackage == 0 | originPackageNumber == 0) {// 当天无数据
                progress = 1;
            } else {
                progress = (originPackageNumber / allPackage);
            }
        } else {// 读>1天
            float dayProgress = 1f / (float) ORIGIN_DATA_DAY;
            if (allPackage == 0 | originPackageNumber == 0) {// 当天无数据
                progress = dayProgress;
            } else {
                progress = dayProgress * (originPackageNumber / allPackage);
            }
            progress = progress + dayProgress * originDay;
        }

        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress="
                + progress);
        return progress;
    }

    /**
     * @Description:取消某天原始数据的超时判断
     * @param: code
     */
    private void cancleTimer(int code) {
        VPLogger.i("数据读取处理，取消" + code + "天的超时判断");
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void judgeCurrentDayReadOver(byte[] value, int code) {
        // Compares the raw bytes of the package number (1-2) and total (3-4), so the last packet
        // is the one where they match. A zero total or a zero package number also ends the day,
        // which covers days with no data.
        if (value[1] == value[3] && value[2] == value[4]) {// 最后一包
            currentDayReadOver(code);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，正常读取结束");
        } else if (value[3] == value[4] && value[3] == 0// 结束包
                || value[1] == value[2] && value[1] == 0) {// 一包读完
            currentDayReadOver(code);
            VPLogger.i("5分钟原始[心率]数据," + value[5] + "天，为空读取结束||只有一包读取结束");
        }
    }

    /**
     * @Description:读取某天结束 1,取消超时判断。2,回调半小时数据。3,执行下一步，循环读取或结束。
     * @param: code
     */
    private void currentDayReadOver(int code) {
        // Cancelling first stops the timer from ending the same day a second time after a normal
        // finish.
        cancleTimer(code);
        handlerHalfHourData(originalOneDay, code);
        VPLogger.i("5分钟原始[心率]数据," + code + "天，读取结束");

        //读取下一天
        nextStep(code + 1);
    }

    /**
     * Stops once the next index passes the last day, or straight away in single-day mode. For
     * example, with 3 days, finishing offset 2 gives 3 > 2, so reading completes. Otherwise the
     * next day is requested.
     */
    private void nextStep(int code) {
        if (code > ORIGIN_DATA_DAY - 1 || isOnlyReadOneDay) {//终止,循环读数据
            completeRead();
        } else {
            readNextDay(code);
        }
    }

    private void readNextDay(int code) {
        // Reuses the stored client, address and write callback, so the chained reads go to the
        // same device as the first request.
        ReadOriginSetting setting = new ReadOriginSetting(code, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY);
        readOriginDataBySetting(mClient, mac, bleWriteResponse, setting);
    };

    /**
     * Reports 1 before completion, because handler withholds a progress of exactly 1.
     */
    private void completeRead() {
        VPLogger.i("5分钟原始[心率]数据,全部正常读取结束");
        originDataListener.onReadOriginProgress(1);
        originDataListener.onReadOriginComplete();
    }

    /**
     * 包号：[1-2]
     * 包总数：[3-4]
     * 类型：[5](0:今天,1:昨天, 2:前天)
     * 日：[7] 时：[8] 分：[9]
     * 计步：[10-11] 运动量：[12-13]
     * [14] [15] [16]
     */
    private OriginData handOriginalData(byte[] value) {
        int[] originArr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] originStrArr = VpBleByteUtil.byte2HexToStrArr(value);
        OriginData day = null;

        //从包头拿到包号和总包数，无符号
        int packageNumber = Integer.valueOf(originStrArr[2] + originStrArr[1], 16);
        // Uses the text of byte 4 then byte 3, parsed as hex, so byte 3 is the low byte. For
        // example, 0x05 at byte 3 and 0x01 at byte 4 give 0x0105 = 261.
        int allPackage = Integer.valueOf(originStrArr[4] + originStrArr[3], 16);
        int type = originArr[5];
        int dayStart = originArr[7];
        int hour = originArr[8];
        int min = originArr[9];
        //扩展代号和扩展值
        int extendcode = originArr[14];
        int extendValue = originArr[15];

        int setting = originArr[16];
        // Unlike the package fields, step and sport time put the high byte first.
        int step = Integer.valueOf(originStrArr[10] + originStrArr[11], 16);
        int sportTime = Integer.valueOf(originStrArr[12] + originStrArr[13], 16);

        //根据类型取出日期
        String monthDay = DateUtil.getToday();

        // Any type other than 0, 1 or 2 keeps today's date.
        switch (type) {
            case 0:
                monthDay = DateUtil.getToday();
                break;
            case 1:
                monthDay = DateUtil.getYesterday();
                break;
            case 2:
                monthDay = DateUtil.getBeforeYesterday();
                break;
            default:
                break;
        }
        TimeData monthday = DateUtil.getDateBean(monthDay);
        int monthS = monthday.getDay();
        // Rejects a packet whose day of month (byte 7) differs from the date implied by its type.
        // Such a packet keeps only its package counts, so progress and end detection still work.
        if (dayStart != monthS) {
            // 如果校验天不一致
            day = new OriginData();
            day.setAllPackage(allPackage);
            day.setPackageNumber(packageNumber);
        } else {
            //获取当前日期
            TimeData mDate = new TimeData(monthday.getYear(), monthday.getMonth(), dayStart, hour, min);

            day = new OriginData(monthDay, allPackage, packageNumber, mDate, extendcode, sportTime, step, extendValue, setting);
            // Calories and distance are derived from the step count and the saved person height,
            // not taken from the packet.
            int height = VpSpGetUtil.getVpSpVariInstance(mContext).getPersonHeight();

            // 获取计算值，适配兼容之前的卡路里值
            boolean isSupportCalcStepNew = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportCalcStepNew();
            day.setCalValue(SportUtil.getKcal1(step, height, isSupportCalcStepNew));
            day.setDisValue(SportUtil.getDistance3(step, height));

            // 设置默认算法标识
            if (isSupportCalcStepNew) {
                day.setCalcType(1);
            } else {
                day.setCalcType(0);
            }
        }

        return day;
    }

    /**
     * 运动模式下的原始数据
     * 包号：[1-2]
     * 包总数：[3-4]
     * 天/小时：[5] (天 = 值/32, 小时 = 值%32)
     * [6-7] 除以10, [8-9] 除以1000
     * [10-11] [12-13] 步数
     * [14] [15] [16]
     * 血压：[17] [18]
     * 分钟：[19]
     */
    @Nullable
    private OriginData handOriginalDataForSportModel(byte[] value) {

        OriginData originData;
        //收到原始字节后 转换为字符数组和字符串数组
        int[] valueIntArr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] valueStrArr = VpBleByteUtil.byte2HexToStrArr(value);

        int offsetday = getDay(valueIntArr[5]);//现在的天数是几  偏移量天数
        int offsetHour = getHour(valueIntArr[5]);//现在的小时数
        int offsetMin = 0;//现在的分钟数

        // Bytes 6-7 and 8-9 are high byte first. For example, 0x01 0x2C gives 300, which is stored
        // as 30.0 after dividing by 10 and keeping one decimal place.
        int rawValue67 = Integer.valueOf(valueStrArr[6] + valueStrArr[7], 16);
        double scaledValue89 = SportUtil.getPositionDouble(Integer.valueOf(valueStrArr[8] + valueStrArr[9], 16).intValue() / 1000.0, 3);
        double scaledValue67 = SportUtil.getPositionDouble(rawValue67 / 10.0, 1);

        //数据内容
        int heartRate = valueIntArr[14];
        int sleepQualtity = valueIntArr[15];
        int setting = valueIntArr[16];

        //总包数据
        int packageNumber = Integer.valueOf(valueStrArr[2] + valueStrArr[1], 16);
        int allPackage = Integer.valueOf(valueStrArr[4] + valueStrArr[3], 16);

        int dayStep = Integer.valueOf(valueStrArr[10] + valueStrArr[11], 16);
        int hourStep = Integer.valueOf(valueStrArr[12] + valueStrArr[13], 16);

        //血压
        int hpress = -1, lpress = -1;

        int size = value.length;
        // Always true when reached from handler, which rejects shorter packets. Without these
        // bytes the pressures would stay -1 and the minute 0.
        if (size >= 20) {
            hpress = valueIntArr[17];
            lpress = valueIntArr[18];
            offsetMin = valueIntArr[19];
        }

        //按偏移天数计算出实际的时间
        TimeData offset = DateUtil.getDateBean(DateUtil.getoffetday(-offsetday));
        offset.setHour(offsetHour);
        offset.setMinute(offsetMin);

        originData = new OriginData(offset.getDateForDb(), allPackage, packageNumber, offset, heartRate, hourStep, dayStep, sleepQualtity, setting, hpress, lpress, -1, scaledValue89, scaledValue67);
        originData.setCalcType(2);
        //目前计步类型：0 老计步； 1 新计步； 2 精准计步
        return originData;
    }

    /**
     * An empty day sends no half-hour callback. Otherwise, rate and sport lists are built for the
     * given day index, blood pressure is built from the records alone, and the steps are summed.
     */
    private void handlerHalfHourData(List<OriginData> list, int day) {
        if (list != null && !list.isEmpty()) {
            VPLogger.i("保存原始数据，保存计步，保存血压");
            HalfHourDataUtil util = new HalfHourDataUtil();
            List<HalfHourRateData> halfHourRateDataList = util.getHalfHourRate(list, day);
            List<HalfHourSportData> halfHourSportDataList = util.getHalfHourSport(list, day);
            List<HalfHourBpData> halfHourBpDataList = util.getHalfHourBp(list);
            int todaySportStep = util.getAllStep(list);
            originDataListener.onOringinHalfHourDataChange(new OriginHalfHourData(halfHourRateDataList,
                    halfHourSportDataList, halfHourBpDataList, todaySportStep));
        }
    }

    /**
     * @ClassName: StopReadTask
     * @Description: 处理超时判断
     */
    class StopReadTask extends TimerTask {
        /**
         * The day index this timeout belongs to, so a timed-out day still chains on to the
         * following one.
         */
        int code;

        public StopReadTask(int code) {
            this.code = code;
        }

        @Override
        public void run() {
            VPLogger.e("5分钟原始[心率]数据,执行超时判断");
            // Runs on the Timer's own thread, so the half-hour callback and the next request come
            // from that thread.
            currentDayReadOver(code);
        }
    }

}
