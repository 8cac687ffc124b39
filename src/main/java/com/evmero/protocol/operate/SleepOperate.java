/*
 * Reads a band's sleep history one day at a time and turns the raw packets into SleepData objects
 * for an ISleepDataListener. readOriginDataBySetting sends a two-byte request for one day index,
 * then each incoming 20-byte packet goes through handler/handlerItem, which buffers it in
 * sleepOneDayList and reports progress. A packet whose package number equals SLEEP_READ_END ends
 * the day: saveCurrentDayInfo parses the buffered packets into segments and either requests the
 * next day with the stored client, mac and write response, or finishes. The per-day state
 * (allPackage, sleepOneDayList) must be cleared before each new day, which readOriginDataBySetting
 * and readNextDay both do.
 */
package com.evmero.protocol.operate;

import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.SingleSleepItem;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepOperate extends  VPOperateAbstarct {

    /**
     * Number of days to read in multi-day mode; it is static, so every SleepOperate instance
     * shares the value last set by readOriginDataBySetting.
     */
    private static  int SLEEP_DATA_DAY = 3;
    /**
     * Package number that marks the last packet of a day; handlerItem stops buffering and parses
     * the day when it sees it.
     */
    private byte SLEEP_READ_END = 0;
    BluetoothClient mClient;
    String mac;
    BleWriteResponse bleWriteResponse;
    /**
     * Package number of the first packet of the current day, used as the denominator for progress;
     * 0 means no packet seen yet.
     */
    private int allPackage;
    private float progress;//读取进度

    ISleepDataListener sleepReadDataListener;
    /**
     * Raw 20-byte packets of the day being read, in arrival order; parsed only once the end packet
     * arrives.
     */
    List<byte[]> sleepOneDayList = new ArrayList<>();

    /**
     * Entry point for one day's read and also reused by readNextDay; the client, mac and response
     * are kept so the next day can be requested without the caller.
     */
    public void  readOriginDataBySetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, ReadSleepSetting setting){
        clearData();
        this.mClient = client;
        this.mac = mac;
        this.progress = 0;
        this.bleWriteResponse = bleWriteResponse;
        this.isOnlyReadOneDay = setting.isReadOneDay();
        // Assigning through this still writes the shared static field.
        this.SLEEP_DATA_DAY = setting.getWatchDataDay();
        int dayInt = setting.getDayInt();
        VPLogger.i("\u6570\u636e\u8bfb\u53d6\u5904\u7406\uff0c\u8bfb\u53d6"+dayInt+"\u5929\u6570\u636e");
        // Only the low byte of dayInt goes into the command, so day 2 gives {0xE0, 0x02}.
        byte[] data = getSleepByte(dayInt);
        super.send(data,client, mac, bleWriteResponse);
    }

    /**
     *
     * @param day 需要读取手环的"第几天睡眠"的历史数据
     * @return 读取睡眠的命令
     */
    private byte[] getSleepByte(int day) {
        // Builds the two-byte read command: opcode 0xE0 followed by the low byte of the day index,
        // so indices above 255 wrap.
        byte[] data = new byte[2];
        data[0] = (byte) 0xe0;
        data[1] = VpBleByteUtil.loUint16((short) day);
        return  data;
    }

    /**
     * When true, saveCurrentDayInfo completes after the first day and getProgress measures
     * progress within that day only.
     */
    boolean isOnlyReadOneDay = false;

    /**
     * 清除当前天已读取的数据
     */
    public void clearData(){
        // Resetting allPackage to 0 makes the next packet's number become the new total for
        // progress.
        allPackage = 0;
        if(!sleepOneDayList.isEmpty()){
            sleepOneDayList.clear();
        }
    }

    /**
     * The listener must be set here before any packet reaches handlerItem, because handlerItem and
     * the methods after it call it without a null check.
     */
    public void handler(byte[] value, ISleepDataListener sleepReadDataListener) {
        this.sleepReadDataListener = sleepReadDataListener;
        handlerItem(value);
    }

    public void handlerItem(byte[] value) {
        // Packets shorter than 20 bytes are logged and dropped without being buffered, so they
        // never end a day.
        if(value.length<20){
            VPLogger.e("\u7761\u7720\u6570\u636e\u957f\u5ea6\u6709\u8bef");
        }else{
            int[] hex = VpBleByteUtil.byte2HexToIntArr(value);
            //"包数"1个字节
            int sleepPackageNumber = hex[1];
            //第几天
            int sleepMeasureDayNumber = hex[3];
            //该天睡眠总包数
            if (allPackage == 0){
                // Byte 1 is the package number and byte 3 the day index; the first packet of a day
                // fixes the total.
                allPackage = sleepPackageNumber;
            }
            // Progress is reported on every packet, but a value of exactly 1 is held back so that
            // completeRead is the only place that reports 1.0.
            progress = getProgress(sleepMeasureDayNumber,sleepPackageNumber,allPackage);

            sleepReadDataListener.onSleepProgressDetail(sleepMeasureDayNumber+"", sleepPackageNumber);
            if(progress!=1){
                sleepReadDataListener.onSleepProgress(progress);
            }

            sleepOneDayList.add(value);

            // The end packet is buffered before this check, so it is parsed along with the rest of
            // the day.
            if (sleepPackageNumber == SLEEP_READ_END) {
                saveCurrentDayInfo(sleepMeasureDayNumber);
                return;
            }
        }
    }

    /**
     * Single-day mode gives 1 - n/allPackage; multi-day mode adds whole days done to the fraction
     * of the current day. Example: SLEEP_DATA_DAY 3, day 1, allPackage 6, package 3: pDay = 1/3,
     * pPackage = (1 - 3/6) / 3 = 1/6, result 1/3 + 1/6 = 0.5.
     */
    private float getProgress(int sleepMeasureDayNumber,float sleepPackageNumber,int allPackage) {
        //总进度
        float pf = 1.0f;
        if(isOnlyReadOneDay){
            if (allPackage!=0) {
                // sleepPackageNumber is a float parameter, so this division is not truncated to an
                // integer.
                pf = 1 - ((sleepPackageNumber) / (allPackage));
            }
        }else{

            //一天中占的比例
            float pDay = 1.0f/SLEEP_DATA_DAY;
            //一天进度
            float pPackage = 0;

            if(allPackage!=0){
                pPackage = (1-(sleepPackageNumber)/(allPackage))*pDay;
            }else{
                // With no total known, the current day counts as fully read.
                pPackage = pDay;
            }

            pf = pDay*sleepMeasureDayNumber+pPackage;
        }
        VPLogger.i("sleepPackageNumber="+sleepPackageNumber+",allPackage="+allPackage+",progress="+pf);
        return pf;
    }

    /**
     * 保存当前天睡眠数据
     * @param sleepMeasureDayNumber
     */
    private void saveCurrentDayInfo(int sleepMeasureDayNumber) {
        VPLogger.i("\u8bfb\u53d6"+sleepMeasureDayNumber+"\u7761\u7720\u7ed3\u675f");

        //保存
        saveByteData(sleepOneDayList);

        // Day indices run from 0 to SLEEP_DATA_DAY - 1; with 3 days, finishing day 2 gives nextDay
        // 3 > 2 and completes, while finishing day 0 requests day 1.
        int nextDay = sleepMeasureDayNumber + 1;
        if (nextDay > SLEEP_DATA_DAY - 1||isOnlyReadOneDay) {
            completeRead();
        } else {
            readNextDay(nextDay);
        }
    }

    /**
     * 读取下一天睡眠数据
     * @param nextDay
     */
    private void readNextDay(int nextDay) {
        // readOriginDataBySetting also clears; both reset the buffer before the new request goes
        // out.
        clearData();
        ReadSleepSetting readSleepSetting = new ReadSleepSetting(nextDay, isOnlyReadOneDay, SLEEP_DATA_DAY);
        readOriginDataBySetting(mClient,mac,bleWriteResponse,readSleepSetting);
    }


    /**
     * 包含多断睡眠的内容
     * @param value
     * @return
     */
    private SingleSleepItem handSleepData(byte[] value) {
        // Splits one packet into package number (byte 1), segment count (byte 2), day index (byte
        // 3) and the hex text of payload bytes 4 to 19.
        int[] hex = VpBleByteUtil.byte2HexToIntArr(value);
        String[] strHex = VpBleByteUtil.byte2HexToStrArr(value);
        //"包数"1个字节
        int sleepPackageNumber = hex[1];
        int sleepCount = hex[2];
        int sleepMeasureDay = hex[3];
        String content = "";
        for(int i=4;i<20;i++){
            content+=strHex[i];
        }
        SingleSleepItem singleSleepItem = new SingleSleepItem(sleepPackageNumber,sleepCount,sleepMeasureDay,content);
        return singleSleepItem;
    }

    /**!!核心
     * 一天数据存储
     * @param sleepOneDayList
     */
    private void saveByteData(List<byte[]> sleepOneDayList) {
        // Days with fewer than six buffered packets are dropped without any callback.
        if (sleepOneDayList.size() < 6) {
            //忽略
        } else {

            //对一天所有包做处理
            List<SingleSleepItem> singleSleepItems = new ArrayList<>();
            singleSleepItems.clear();
            for(int i=0;i<sleepOneDayList.size();i++){
                SingleSleepItem singleSleepItem = handSleepData(sleepOneDayList.get(i));
                singleSleepItems.add(singleSleepItem);
            }

            //对一天分割的多断睡眠做处理
            handlerOneDayData(singleSleepItems);
        }
    }

    private void completeRead() {
        VPLogger.e("\u7761\u7720\u8bfb\u53d6\u5b8c\u6210");

        //回调
        sleepReadDataListener.onSleepProgress(1.0f);
        sleepReadDataListener.onReadSleepComplete();
    }


//===========================多断睡眠文件解析=============================
    /**
     * 解析
     * 比如有3断睡眠
     * @param singleSleepItems
     */
    private void handlerOneDayData(List<SingleSleepItem> singleSleepItems) {

        StringBuffer temp = new StringBuffer();
        if(temp.length()!=0){
            temp.setLength(0);
        }
        int sleepCount = 1;
        for(SingleSleepItem singleSleepItem:singleSleepItems){
            //断睡眠次数
            VPLogger.i(singleSleepItem.getContent());
            // The segment count is taken from the last packet, so it defaults to 1 only when the
            // list is empty.
            sleepCount = singleSleepItem.getSleepCount();
            temp.append(singleSleepItem.getContent());
        }

        VPLogger.d("mult,content=" + temp.toString());
        VPLogger.d("mult,sleepCount=" + sleepCount);

        String[] singleContentArr = new String[sleepCount];

        /**针对多断睡眠，截取解析并存储*/
        for (int k = 0; k < sleepCount; k++) {
            //每段睡眠占192个字符=16*12
            int start = k * 16 * 12;
            // Each segment is a fixed 192-character slice of the concatenated payload text, so
            // segment k covers characters 192k to 192(k+1); segment 1 is 192 to 384.
            int end = (k + 1) * 16 * 12;
            try {
                singleContentArr[k] = temp.substring(start, end);
                VPLogger.d("singleContentArr=" + singleContentArr[k]);
                //需要传入一天中的某段睡眠的16进制字符串
                SleepData sleepData = getSleepBean(VpBleByteUtil.spilt2word(singleContentArr[k]));
                VPLogger.d(" Save the Data,SleepData=" + sleepData.toString());

                saveSleep(sleepData);

            } catch (StringIndexOutOfBoundsException e) {
                VPLogger.e("\u591a\u65ad\u7761\u7720\u622a\u53d6\u51fa\u9519-StringIndexOutOfBoundsException");
                e.printStackTrace();
                // A short payload stops the loop here; segments already passed to saveSleep stay
                // delivered and later ones are skipped.
                break;
            }

        }
    }


    /**用户接口*/
    private void saveSleep(SleepData tempSleepData) {
        // Records with an empty date are skipped silently, and both sleep-down and sleep-up times
        // must pass DateUtil.isDateVailt before anything is reported.
        if (!TextUtils.isEmpty(tempSleepData.getDate())) {
            //1-日期合法性验证
            String sleepDowm = tempSleepData.getSleepDown().getDateAndClockForDb();
            String sleepUp = tempSleepData.getSleepUp().getDateAndClockForDb();
            boolean isDataVailt_1 = DateUtil.isDateVailt(sleepDowm);
            boolean isDataVailt_2 = DateUtil.isDateVailt(sleepUp);
            if (!isDataVailt_1) {
                VPLogger.e("\u7761\u7720\u65e5\u671f\u4e0d\u5408\u6cd5\uff0c\u7761\u4e0b\uff1a"+sleepDowm);
            } else{
                if (!isDataVailt_2) {
                    VPLogger.e("\u7761\u7720\u65e5\u671f\u4e0d\u5408\u6cd5\uff0c\u8d77\u5e8a\uff1a"+sleepUp);
                } else{
                    //质量判断
                    if(tempSleepData.getSleepQulity()==255){
                        // The quality checks only log; an out-of-range quality still reaches
                        // onSleepDataChange below.
                        VPLogger.e("\u7761\u7720\u8d28\u91cf\u7b49\u7ea7\u662fFF="+tempSleepData.getSleepQulity()+"");
                    }else if(tempSleepData.getSleepQulity()>5||tempSleepData.getSleepQulity()<1){
                        VPLogger.e("\u7761\u7720\u8d28\u91cf\u7b49\u7ea7\u4e0d\u662f1-5="+tempSleepData.getSleepQulity()+"");
                    }

                    //2-回调睡眠数据
                    sleepReadDataListener.onSleepDataChange(tempSleepData);

                    //3-检查是否与已有睡眠冲突
                   boolean isconflict= conflictSleep(tempSleepData);
                    // The listener has already received the record, so the conflict result only
                    // decides which message is logged.
                    if(!isconflict){
                        VPLogger.e("\u7761\u7720\u4fdd\u5b58");
                    }else{
                        VPLogger.e("\u7761\u7720\u8ddf\u5f53\u4e2d\u7761\u7720\u6709\u51b2\u7a81\uff0c\u4e0d\u4fdd\u5b58");
                    }
                }
            }
        }
    }

    /**验证没有冲突的睡眠才保存，有冲突的睡眠不用保存,true是有冲突*/
    private boolean conflictSleep(SleepData tempSleepData) {
        SleepData.getSleepDate(tempSleepData.getSleepDown());
        List<SleepData> sleepDataList = new ArrayList<SleepData>();

        String newSleepDown = tempSleepData.getSleepDown().getDateAndClockForDb();
        String newSleepUp = tempSleepData.getSleepUp().getDateAndClockForDb();

        for(SleepData sleepDataOld:sleepDataList){
            String sleepDowm = sleepDataOld.getSleepDown().getDateAndClockForDb();
            String sleepUp = sleepDataOld.getSleepUp().getDateAndClockForDb();
            // Two intervals overlap when the new start is before the old end and the new end is
            // after the old start, compared as date-and-clock strings.
            if(newSleepDown.compareTo(sleepUp)<0&&newSleepUp.compareTo(sleepDowm)>0){
                return true;
            }
        }
        return false;
    }

    /**单段睡眠转换为Sleepdata*/
        private SleepData getSleepBean(String[] tempRawDatadetail) {
        // Parses one segment's hex tokens: 1 to 4 sleep-down time, 5 to 8 wake-up time, 9 sleep
        // time, 10 light sleep, 11 quality, 12 to 42 the curve, 43 the curve length, 55 the wake
        // count, with wake starts from 45 and wake ends from 57. Any failed check returns a
        // default SleepData.
        String sleepDowm = "";
        String sleepUp = "";
        String qulitys = "";
        //单断睡眠*******
        int[] tempdetail = new int[tempRawDatadetail.length];
        for (int i = 0; i < tempRawDatadetail.length; ++i) {
            // Every token is parsed as base 16; a token that is not hex throws
            // NumberFormatException out of this method.
            tempdetail[i] = Integer.valueOf(tempRawDatadetail[i], 16);
        }
        //入睡时间和起床时间
        TimeData downTime = new TimeData(tempdetail[1], tempdetail[2], tempdetail[3], tempdetail[4]);
        TimeData upTime = new TimeData(tempdetail[5], tempdetail[6], tempdetail[7], tempdetail[8]);

        //入睡时间必须小于起床时间
        if (downTime.getDateAndClockForDb().compareTo(upTime.getDateAndClockForDb())>0) {
            //时间有错误
            VPLogger.e("\u5165\u7761\u65f6\u95f4\u5927\u4e8e\u8d77\u5e8a\u65f6\u95f4,\u5165\u7761=" + downTime.getDateAndClockForDb() + ",\u8d77\u5e8a=" + upTime.getDateAndClockForDb());
            return new SleepData();
        }
        int sleepTimeItem = tempdetail[9];
        int lightSleepTimeItem = tempdetail[10];
        int sleepQulityItem = tempdetail[11];
        for (int i = 12; i < 12 + 31; ++i) {
            qulitys += tempRawDatadetail[i];
        }
        int countData = tempdetail[43];

        VPLogger.i("1.16\u8fdb\u5236\uff0c\u603b\u957f31->" + qulitys);
        String countDatastr = hexString2binaryString(qulitys);
        VPLogger.i("2.16\u8fdb\u5236\u8f6c8\u4f4d\uff0c\u603b\u5171248->" + countDatastr);

        int validCount = 248;
        // 248 bits equals 31 two-digit tokens at four bits per hex digit; longer lengths are
        // rejected, shorter ones cut the bit string to countData characters.
        if (countData > validCount) {
            VPLogger.e("2.\u622a\u53d6\u8d85\u8fc7248");
            return new SleepData();
        }

        //截取有效的睡眠曲线
        countDatastr = countDatastr.substring(0, countData);
        VPLogger.i("3.16\u8fdb\u5236\u8f6c8\u4f4d\uff0c\u603b\u5171248\uff0c\u622a\u53d6" + countData + "\u4f4d->" + countDatastr);

        int wakeTimesTemp = tempdetail[55];
        if(wakeTimesTemp>6){
            VPLogger.e("\u82cf\u9192\u65f6\u95f4\u5927\u4e8e6\u6b21");
        }

        for (int i = 44; i <= 44+10; ++i) {
            sleepDowm += tempRawDatadetail[i];
        }
        for (int i = 56; i <= 56+10; ++i) {
            sleepUp += tempRawDatadetail[i];
        }

        //苏醒次数
        int wakeTimes = tempdetail[55];
        // Guards the endSleep reads at index 57 + i, which are the highest indices touched by the
        // loops below.
        if (wakeTimes + 57 > tempdetail.length) {
            VPLogger.e("wakeTimes out of range=" + wakeTimes);
            return new SleepData();
        }
        int[] startSleep = new int[wakeTimes];
        int[] endSleep = new int[wakeTimes];
        for (int i = 0; i < wakeTimes; ++i) {
            VPLogger.i("4.\u62ff\u5230\u7761\u7720\u8d77\u59cb\u70b9" + i + "," + tempdetail[i+45]);
            startSleep[i] = tempdetail[i+45];
        }
        for (int i = 0; i < wakeTimes; ++i) {
            VPLogger.i("5.\u62ff\u5230\u7761\u7720\u7ed3\u675f\u70b9" + i + "," + tempdetail[i+57]);
            endSleep[i] = tempdetail[i+57];
        }
        // Wake periods are written into the curve only when the total sleep time is non-zero; any
        // failure inside, such as a position beyond the curve, turns into a default SleepData.
        if (sleepTimeItem != 0) {
            try {
                //开始插入苏醒数据
                countDatastr = insertWakeTime(wakeTimes, startSleep, endSleep, countDatastr, lightSleepTimeItem);
            } catch (Exception e) {
                VPLogger.e("\u7761\u7720\u63d2\u5165\u51fa\u9519");
                return new SleepData();
            }
        }
        VPLogger.i("8.\u6700\u7ec8\u7ed3\u679c\uff1a" + countDatastr);
        //返回
        int sleepTime = sleepTimeItem*5;
        int lightSleepTime = lightSleepTimeItem *5;
        int sleepQulity = sleepQulityItem;//睡眠质量

        SleepData tempSleepData = new SleepData(0, sleepQulity, wakeTimes, sleepTime, lightSleepTime, countData * 5, countDatastr,
                downTime, upTime);

        return tempSleepData;
    }


    private String insertWakeTime(int count, int[] startSleep, int[] endSleep, String countDatastr, int lightSleepTimeItem) {
        VPLogger.i("6..----\u66ff\u6362" + count + "\u6b21\u66f2\u7ebf");
        for (int i = 0; i < count; ++i) {
            // A wake period is marked only when its length does not exceed the light-sleep count.
            // Example: start 10, end 13, light sleep 5: length 3 <= 5, so curve characters 10, 11
            // and 12 become '2'.
            if (lightSleepTimeItem >= endSleep[i] - startSleep[i]) {
                countDatastr = repalce(countDatastr, startSleep[i], endSleep[i] - startSleep[i]);
            }
            VPLogger.i("7.----\u66ff\u6362" + i + "\u6b21\u66f2\u7ebf\uff1a" + countDatastr);
        }
        return countDatastr;
    }

    /**
     * 将16进制的字符串转化为二进制字符串，每个16进制位转为4位，不足4位前面补0
     *
     * @param hexstr16
     * @return 长度不是偶数时返回null
     */
    public static String hexString2binaryString(String hexstr16) {
        // Each hex digit becomes four binary digits padded with leading zeros, so "A3" gives
        // "10100011" and "05" gives "00000101"; odd-length input returns null.
        if (hexstr16 == null || hexstr16.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexstr16.length(); i++) {
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexstr16
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    public static String repalce(String str, int position, int length) {
        VPLogger.e("position=" + position + ",length=" + length);
        char[] chars = str.toCharArray(); //表示字符数组
        // Overwrites length characters starting at position with '2'; a range past the end of str
        // throws ArrayIndexOutOfBoundsException.
        for (int i = position; i < position + length; i++) {
            chars[i] = '2';
        }
        String value = new String(chars);
        return value;
    }

}
