/*
 * Reads sport-mode records one day at a time, for a day count kept in shared preferences. Each
 * day's session summary and its items are reported to a listener. Reading starts at day 0 with a
 * 20-byte 0xd4 request, and every incoming packet is appended to a shared list and reported as
 * progress. When a packet's number equals its total, the buffered packets are decoded: the first
 * three form the header and the rest are items. Days with too few packets or rejected dates are
 * skipped. After each day the list is cleared and the next day is requested until the count is
 * reached.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportModelOriginOprate extends VPOperateAbstarct {

    /**
     * Holds the raw packets of the day being read, including the last one, because packets are
     * added before they are handled.
     */
    private List<byte[]> sportModelDataList = new ArrayList<byte[]>();

    BluetoothClient mClient;

    String mac;

    /**
     * Starts at -1 so that the first increment in readSportModelDataNextDay requests day 0.
     */
    int readDay = -1;

    BleWriteResponse bleWriteResponse;

    int SPORTMODEL_DATA_DAY = -1;

    ISportModelOriginListener mSportModelOriginListener;

    private float progress = 0;

    public void setSportModelOriginListener(ISportModelOriginListener listener) {
        mSportModelOriginListener = listener;
    }

    @Override
    public void readSportModelOrigin(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        // A count of zero or less makes the first step report completion without sending any
        // request.
        SPORTMODEL_DATA_DAY = VpSpGetUtil.getVpSpVariInstance(mContext).getSportModelDay();
        this.mClient = mClient;
        this.mac = mac;
        this.bleWriteResponse = bleWriteResponse;
        this.progress = 0;
        this.readDay = -1;
        readSportModelDataNextDay();


    }

    /**
     * Byte 1 carries the day from loUint16, and bytes 2–19 stay zero.
     */
    public byte[] getReadCmd(int day) {
        VPLogger.i("getReadCmd=" + day);
        byte dayByte = VpBleByteUtil.loUint16((short) day);
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xd4;
        cmd[1] = dayByte;
        return cmd;
    }

    @Override
    public void handler(byte[] value, IListener listener) {

        mSportModelOriginListener = (ISportModelOriginListener) listener;
        // With a null listener the packet is neither stored nor handled, so no further day is
        // requested.
        if (mSportModelOriginListener != null) {

            sportModelDataList.add(value);
            handler(value);
        }

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Raw signed bytes are used here, but only equality is tested, so sign does not affect the
        // last-package check.
        int lowPackIndex = value[1];
        int highPackIndex = value[2];
        int lowPackNumber = value[3];
        int highPackNumber = value[4];

        String[] data10 = VpBleByteUtil.byte2HexToStrArr(value);
        String originPackageNumber = data10[2] + data10[1];
        String allPackageNumber = data10[4] + data10[3];
        // The hex text of byte 2 then byte 1 (and of 4 then 3) is parsed base 16, so the
        // higher-index byte is the more significant.
        progress = getProgress(Integer.valueOf(originPackageNumber, 16), Integer.valueOf(allPackageNumber, 16));
        if (progress != 1.0f) {
            mSportModelOriginListener.onReadOriginProgress(progress);
        }


        //当包编号=总包数，即当前是最后一包时
        if (lowPackIndex == lowPackNumber && highPackIndex == highPackNumber) {
            handlerOneBlockModelData();
        }


    }

    private void handlerOneBlockModelData() {
        VPLogger.i("origin sport model handler one block");
        // Three packets are the header alone, so fewer than three means the day has nothing to
        // decode and is skipped.
        if (sportModelDataList.size() < 3) {
            //读下一天的数据
            readSportModelDataNextDay();
            return;
        }
        // 前3包为头信息，每包取第6位起的14个字节
        byte[] headDatas = new byte[14 * 3];
        int head = 3;
        for (int i = 0; i < head; i++) {
            // Bytes 6–19 of each header packet are joined into one 42-byte buffer, so every header
            // packet must be at least 20 bytes long.
            System.arraycopy(sportModelDataList.get(i), 6, headDatas, i * 14, 14);
        }
        SportModelOriginHeadData sportModelHead = handlerSportHeader(headDatas);

        VPLogger.i("origin sport model head:" + sportModelHead.toString());

        // If DateUtil rejects either the start or the stop time, the day is skipped without
        // notifying the listener.
        if (!DateUtil.isDateVailtSportModel(sportModelHead.getStartTime().getDateAndClockForSleepSecond())) {
            readSportModelDataNextDay();
            return;
        }
        if (!DateUtil.isDateVailtSportModel(sportModelHead.getStopTime().getDateAndClockForSleepSecond())) {
            //读下一天的数据
            readSportModelDataNextDay();
            return;
        }

        List<SportModelOriginItemData> models = new ArrayList<SportModelOriginItemData>();
        int needRateTime = 0;
        int totalRate = 0;
        int oxTime = 0;
        for (int i = head; i < sportModelDataList.size(); i++) {
            SportModelOriginItemData sportModelOriginBean = handlerSportModelOriginBean(sportModelDataList.get(i), sportModelHead.getStartTime(), sportModelHead.getCrc(), head);
            // Only rates from 30 to 180 enter the average, while every rate up to 120 adds to
            // oxTime. Example with rates 80, 200 and 25: the average is 80, and oxTime is 2, which
            // is stored as 120.
            if (sportModelOriginBean.getRate() >= 30 && sportModelOriginBean.getRate() <= 180) {
                needRateTime++;
                totalRate += sportModelOriginBean.getRate();
            }
            if (sportModelOriginBean.getRate() <= 120) {
                oxTime++;
            }
            models.add(sportModelOriginBean);
            VPLogger.i("origin sport model item:" + sportModelOriginBean.toString());
        }

        // Integer division drops the fraction: rates 80 and 75 give 77. With no rate in range, the
        // header keeps the value it was built with.
        if (needRateTime != 0) {
            sportModelHead.setAverRate(totalRate / needRateTime);
        }

        // Each counted item adds 60 to the stored value.
        sportModelHead.setOxsporttimes(oxTime * 60);

        mSportModelOriginListener.onHeadChangeListListener(sportModelHead);
        mSportModelOriginListener.onItemChangeListListener(models);
        models.clear();
        //读下一天的数据
        readSportModelDataNextDay();


    }

    /**
     * readDay is the day offset. With three days, day 0 and package 2 of 4: 1/3 × 0.5 ≈ 0.167. A
     * zero package number or total counts the whole day, giving 1/3.
     */
    private float getProgress(float originPackageNumber, int allPackage) {


        float eachDayProgress = 1.0f / SPORTMODEL_DATA_DAY;
        float progress = 1.0f;


        if (allPackage == 0 || originPackageNumber == 0) {

            progress = eachDayProgress * readDay + eachDayProgress;
        } else {

            progress = eachDayProgress * readDay + eachDayProgress * (originPackageNumber / allPackage);
        }


        VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage=" + allPackage + ",progress=" + progress);

        return progress;
    }


    /**
     * Clearing before each request keeps the previous day's packets out of the next block. The
     * listener must already be set by the time the day count is reached.
     */
    private void readSportModelDataNextDay() {
        VPLogger.i("origin sport model read day=" + readDay);
        readDay++;
        if (readDay >= SPORTMODEL_DATA_DAY) {
            VPLogger.i("origin sport model completeRead");
            mSportModelOriginListener.onReadOriginComplete();
        } else {

            clearByteList();
            super.send(getReadCmd(readDay), mClient, mac, bleWriteResponse);
        }


    }


    /**
     * i is the header packet count, subtracted from both time offsets. Bytes 1–2 and 3–4 are the
     * offsets, bytes 6 and 15 are single values, and 7–14 are four two-byte values, each with the
     * higher-index byte more significant.
     */
    private SportModelOriginItemData handlerSportModelOriginBean(byte[] value, TimeData headStartTime, int CRC, int i) {

        String[] data10 = VpBleByteUtil.byte2HexToStrArr(value);
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);


        int bodyCRC = data[6];
        int bodyMoniter = data[15];
        //开始时间偏移
        String startOffset = data10[2] + data10[1];

        //结束时间偏移
        String stopOffset = data10[4] + data10[3];

        //hr
        String rate = data10[8] + data10[7];
        //运动状态，按位定义
        String walkMoniter = data10[10] + data10[9];
        //步数
        String walk = data10[12] + data10[11];
        //里程米
        String distance = data10[14] + data10[13];


        int startTime = Integer.valueOf(startOffset, 16) - i;
        int stopTime = Integer.valueOf(stopOffset, 16) - i;
        int hr = Integer.valueOf(rate, 16);
        int walkMonDetail = Integer.valueOf(walkMoniter, 16);
        int walkStep = Integer.valueOf(walk, 16);
        int distanceMeter = Integer.valueOf(distance, 16);


        return new SportModelOriginItemData(headStartTime.getDateForDb(), headStartTime, startTime, stopTime, bodyCRC, walkMonDetail, hr, distanceMeter, walkStep, bodyMoniter, CRC);


    }

    /**
     * value is the joined 42-byte header, so indexes run across all three packets. Byte 0 is the
     * crc and bytes 1–2 the package number. Bytes 3–7 and 8–14 hold the date parts. Four-byte
     * fields sit at 15, 19, 23 and 27, two-byte fields at 31, 34 and 36, and one byte at 33.
     */
    private SportModelOriginHeadData handlerSportHeader(byte[] value) {

        VPLogger.i("SportModelHead Bytes:" + VpBleByteUtil.byte2HexForShow(value));
        String[] data10 = VpBleByteUtil.byte2HexToStrArr(value);
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);

        String headPackNumber = data10[2] + data10[1];


        String year = data10[9] + data10[8];


        String step = data10[18] + data10[17] + data10[16] + data10[15];
        String totalStep = data10[22] + data10[21] + data10[20] + data10[19];
        String calories = data10[30] + data10[29] + data10[28] + data10[27];
        String weight = data10[26] + data10[25] + data10[24] + data10[23];
        String dis = data10[32] + data10[31];
        String ox = data10[35] + data10[34];
        String rate = data10[37] + data10[36];

        int crc = data[0];
        int packNumer = Integer.valueOf(headPackNumber, 16);
        int startYear = data[3];
        int startMonth = data[4];
        int startDay = data[5];
        int startHour = data[6];
        int startMinute = data[7];
        int endYear = Integer.valueOf(year, 16);
        int endMonth = data[10];
        int endDay = data[11];
        int endHour = data[12];
        int endMinute = data[13];
        int endSecond = data[14];


        int totalStepCount = Integer.valueOf(step, 16);

        int footWidth = Integer.valueOf(totalStep, 16);


        // Thousandths are rounded by SportUtil, so a raw 750 becomes 0.75.
        double footWidthSuanfa = SportUtil.getPositionDouble(footWidth / 1000.0, 2);

        int bodyWeight = Integer.valueOf(weight, 16);

        double bodyWeightSuanfa = SportUtil.getPositionDouble(bodyWeight / 1000.0, 1);

        int totalCalories = Integer.valueOf(calories, 16);

        int totalDistance = Integer.valueOf(dis, 16);

        int oxTime = data[33];
        int oxAver = Integer.valueOf(ox, 16);
        int rateAver = Integer.valueOf(rate, 16);

        // 开始时间：年取第1-2字节，其后依次为月、日、时、分、秒
        TimeData startTime = new TimeData(packNumer, startYear, startMonth, startDay, startHour, startMinute);
        TimeData stopTime = new TimeData(endYear, endMonth, endDay, endHour, endMinute, endSecond);
        // Example: a start of 10:00:00 and a stop of 10:30:00 give 1800 seconds. Swapped times
        // give the same result.
        int totalCostSecond = getSportTime(stopTime, startTime);

        // Example: 1800 seconds with footWidthSuanfa 0.75 gives 2400 after truncation.
        int peishu = getPeishu(totalCostSecond, footWidthSuanfa);
        SportModelOriginHeadData sport = new SportModelOriginHeadData(startTime.getDateForDb(), startTime, stopTime, totalStepCount, totalCostSecond, totalCalories, footWidthSuanfa, bodyWeightSuanfa, totalDistance, oxTime, oxAver, rateAver, peishu, 0, 0);
        sport.setCrc(crc);


        return sport;
    }

    private void clearByteList() {
        if (!sportModelDataList.isEmpty()) {
            sportModelDataList.clear();
        }
    }


    /**
     * A parse failure leaves diff at 0, so the duration comes back as 0 instead of throwing.
     */
    private static int getSportTime(TimeData stopTime, TimeData startTime) {
        long diff = 0l;
        try {
            Date stopDate = getDateByTimeData(stopTime);
            Date startDate = getDateByTimeData(startTime);

            diff = stopDate.getTime() - startDate.getTime();

            diff = diff / 1000;
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return (int) Math.abs(diff);
    }

    /**
     * getDateAndClockForSleepSecond must produce text in yyyy-MM-dd HH:mm:ss form, or
     * ParseException is thrown.
     */
    private static Date getDateByTimeData(TimeData timeData) throws ParseException {

        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return simp.parse(timeData.getDateAndClockForSleepSecond());


    }

    /**
     * A zero value returns 0 instead of dividing by zero.
     */
    private int getPeishu(int totalCostSecond, double footWidthSuanfa) {
        if (footWidthSuanfa == 0) {
            return 0;
        }

        return (int) ((double) totalCostSecond / footWidthSuanfa);
    }


}
