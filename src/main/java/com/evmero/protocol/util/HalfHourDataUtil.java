/*
 * Turns lists of OriginData records into per-half-hour heart-rate and sport summaries, a filtered
 * list of blood-pressure readings, and a total step count. The rate and sport methods add each
 * record into one of 48 slots, chosen by minute of day divided by 30. They then walk the slots up
 * to the current slot for today, or all 48 otherwise, and emit one entry per non-empty slot. Every
 * method skips records whose date string fails DateUtil.isDateVailt.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class HalfHourDataUtil {


    /**
     * An isToady value of 0 limits output to slots up to the current time; any other value covers
     * the whole day. Output dates take year, month and day from the last record in the list,
     * because time still holds it after the loop, even if that record failed the date check.
     */
    public List<HalfHourRateData> getHalfHourRate(List<OriginData> listOriginData, int isToady) {

        int[] tag = new int[48];
        int[] step = new int[48];
        int[] count = new int[48];
        int[] sportTime = new int[48];

        List<HalfHourRateData> listHalfHourRate = new ArrayList<HalfHourRateData>();

        TimeData time = null;
        for (OriginData originData : listOriginData) {
            time = originData.getmTime();
            String date = time.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(date)) {
                continue;
            }
            int minute = time.getHour() * 60 + time.getMinute();
            int stepValue = originData.getStepValue();
            int sportValue = originData.getSportValue();
            int rateValue = originData.getRateValue();

            // Each slot spans 30 minutes: a record at 13:45 gives minute 825 and slot 27, which is
            // emitted as 13:30.
            int postion = minute / 30;
            step[postion] = step[postion] + stepValue;
            sportTime[postion] = sportTime[postion] + sportValue;
            // Both 30 and 200 still count toward the average; steps and sport time for every
            // record were already added above regardless of its rate.
            if (rateValue > 200 || rateValue < 30) {
                //超出范围的心率不计入平均值
            } else {
                tag[postion] = tag[postion] + rateValue;
                count[postion] = count[postion] + 1;
                VPLogger.d("time,=" + time.getDateAndClockForDb() + ",postion=" + postion + ",心率：" + rateValue);
            }
        }
        // For today, size is the index of the current slot: at 10:20 the system time gives 620 /
        // 30 = 20, so slots 0 to 20 are produced. Otherwise 47 covers 00:00 to 23:30.
        int size = isToady == 0 ? (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30 : (48 - 1);
        for (int i = 0; i <= size; i++) {
            TimeData t = new TimeData();
            t.setYear(time.getYear());
            t.setMonth(time.getMonth());
            t.setDay(time.getDay());
            // Slot i maps back to its start time: i = 27 gives hour 13 and minute 30.
            t.setHour(i / 2);
            t.setMinute((i % 2 == 0) ? 0 : 30);

            int d = 0;
            if (tag[i] == 0 || count[i] == 0) {
                d = 0;
            } else {
                // Integer division truncates the average: rates 70, 72 and 73 sum to 215 over 3
                // records, giving 71.
                d = (tag[i] / count[i]);
                VPLogger.i("time=" + t.getDateAndClockForDb() + "心率平均：" + tag[i] + "/" + count[i] + "=" + (tag[i] / count[i]));
            }
            String mTime = t.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(mTime)) {
                VPLogger.e("5分钟原始[心率]数据 日期不合法："+mTime);
                continue;
            }
            // Slots with no in-range rate yield 0 and are left out, so the returned list can have
            // gaps between half hours.
            if (d == 0) {
                continue;
            } else {
                HalfHourRateData hdd = new HalfHourRateData(t, d);
                listHalfHourRate.add(hdd);
            }

        }
        return listHalfHourRate;
    }

    /**
     * Uses the same slot scheme, range for today and date source as getHalfHourRate. It sums
     * steps, sport time, distance and calories with no value filter.
     */
    public List<HalfHourSportData> getHalfHourSport(List<OriginData> listOriginData, int isToady) {

        double[] sportdis = new double[48];
        double[] sportcal = new double[48];
        int[] sportstep = new int[48];
        int[] sportTime = new int[48];

        List<HalfHourSportData> listHalfHourSport = new ArrayList<HalfHourSportData>();
        TimeData timeData = null;

        for (OriginData originData : listOriginData) {
            timeData = originData.getmTime();

            String date = timeData.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(date)) {
                continue;
            }

            int minute = timeData.getHour() * 60 + timeData.getMinute();
            int stepValue = originData.getStepValue();
            int sportValue = originData.getSportValue();
            int rateValue = originData.getRateValue();
            double disValue = originData.getDisValue();
            double calValue = originData.getCalValue();


            int postion = minute / 30;
            sportstep[postion] = sportstep[postion] + stepValue;
            sportTime[postion] = sportTime[postion] + sportValue;
            sportdis[postion] = sportdis[postion] + disValue;
            sportcal[postion] = sportcal[postion] + calValue;

            VPLogger.d("time,=" + timeData.getDateAndClockForDb() + ",postion=" + postion + ",心率："
                    + rateValue);
        }


        int size = isToady == 0 ? (TimeData.getSysHour() * 60 + TimeData.getSysMiute()) / 30 : (48 - 1);
        for (int i = 0; i <= size; i++) {
            TimeData t = new TimeData();
            t.setYear(timeData.getYear());
            t.setMonth(timeData.getMonth());
            t.setDay(timeData.getDay());
            t.setHour(i / 2);
            t.setMinute((i % 2 == 0) ? 0 : 30);

            String mTime = t.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(mTime)) {
                VPLogger.e("5分钟原始[心率]数据 日期不合法："+mTime);
                continue;
            }

            // A slot is emitted only when its summed sport value is non-zero, so a slot with steps
            // but zero sport value is dropped.
            if (sportTime[i] == 0) {
                continue;
            } else {
                HalfHourSportData hsport = new HalfHourSportData(t, sportstep[i], sportTime[i],
                        sportdis[i], sportcal[i]);
                listHalfHourSport.add(hsport);
            }

        }
        return listHalfHourSport;
    }


    /**
     * No slotting happens here. Each record that has a time, a valid date and a reading within
     * isPressureVailt's bounds is returned with its own time, in input order.
     */
    public List<HalfHourBpData> getHalfHourBp(List<OriginData> listOriginData) {
        List<HalfHourBpData> listHalfHourBp = new ArrayList<HalfHourBpData>();
        TimeData time = null;
        for (OriginData originData : listOriginData) {
            time = originData.getmTime();
            if (time == null) {
                continue;
            }

            String date = time.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(date)) {
                VPLogger.e("Original日期不合法："+date);
                continue;
            }

            int sbpValue = originData.getHighValue();
            int dbpValue = originData.getLowValue();

            if (isPressureVailt(sbpValue, dbpValue)) {
                VPLogger.i("bphisttory-bloodPressure-time:"+time.getColck());
                listHalfHourBp.add(new HalfHourBpData(time, sbpValue, dbpValue));
            }
        }
        return listHalfHourBp;
    }

    /**
     * 计算步数
     */
    public int getAllStep(List<OriginData> listOrignBp) {
        List<HalfHourBpData> listHalfHourBp = new ArrayList<>();
        int step = 0;
        // Sums the step values of every record that has a time and a valid date; an empty list
        // gives 0.
        for (OriginData originData : listOrignBp) {
            TimeData time = originData.getmTime();
            if (time == null) {
                continue;
            }
            String date = time.getDateAndClockForDb();
            if (!DateUtil.isDateVailt(date)) {
                VPLogger.e("Original日期不合法："+date);
                continue;
            }
            int stepValue = originData.getStepValue();
            step = step+stepValue;
        }
        return step;
    }


    /**
     * Accepts systolic 60 to 300 and diastolic 20 to 200, both inclusive: 120/80 passes, while
     * 55/40 fails on the systolic bound. The two values are not compared with each other.
     */
    private boolean isPressureVailt(int pressureH, int pressureL) {
        return pressureH >= 60 && pressureH <= 300 && pressureL >= 20 && pressureL <= 200;
    }
}
