/*
 * Holds one sleep record: counters, durations, a sleepLine string, and the TimeData for sleepDown
 * and sleepUp. getDate derives the record's date from sleepDown through getSleepDate, which files
 * any sleepDown at noon or later under the following day. Only sleepDown has a setter, and the
 * other fields come from the nine-argument constructor or keep their defaults.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;

public class SleepData {
    private int cali_flag;
    private int sleepQulity;
    private int wakeCount;
    private int deepSleepTime;
    private int lowSleepTime;
    private int allSleepTime;
    private String sleepLine;
    private TimeData sleepDown;
    private TimeData sleepUp;

    /**
     * Leaves sleepDown null, so getDate returns an empty string until setSleepDown is called.
     */
    public SleepData() {
    }

    public SleepData(int cali_flag, int sleepQulity, int wakeCount, int deepSleepTime, int lowSleepTime, int allSleepTime, String sleepLine, TimeData sleepDown, TimeData sleepUp) {
        this.cali_flag = cali_flag;
        this.sleepQulity = sleepQulity;
        this.wakeCount = wakeCount;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.allSleepTime = allSleepTime;
        this.sleepLine = sleepLine;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public int getCali_flag() {
        return cali_flag;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    /**
     * Checks sleepDown for null before delegating, because getSleepDate reads its fields with no
     * null check of its own.
     */
    public String getDate() {
        return sleepDown == null ? "" : getSleepDate(sleepDown);
    }

    /**
     * 睡眠日期：中午以后入睡算作第二天的睡眠
     */
    public static String getSleepDate(TimeData sleepDown) {
        // Hours 0 to 11 keep the record on its own calendar day; for example, hour 1 on month 3
        // day 5 stays on day 5.
        if (sleepDown.getHour() < 12) {
            return sleepDown.getDateForDb();
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so adding one day past the end of a month rolls over:
        // hour 22 on month 12 day 31 sets day 32, which reads back as month 1 day 1 of the next
        // year. The month is shifted by one because Calendar months start at 0.
        calendar.set(sleepDown.getYear(), sleepDown.getMonth() - 1, sleepDown.getDay() + 1);
        // Only year, month and day are read back, so the time of day left in the Calendar has no
        // effect on the result.
        return new TimeData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).getDateForDb();
    }

    @Override
    public String toString() {
        return "SleepData{" +
                "cali_flag=" + cali_flag +
                ", sleepQulity=" + sleepQulity +
                ", wakeCount=" + wakeCount +
                ", deepSleepTime=" + deepSleepTime +
                ", lowSleepTime=" + lowSleepTime +
                ", allSleepTime=" + allSleepTime +
                ", sleepLine=" + sleepLine +
                ", sleepDown=" + sleepDown +
                ", sleepUp=" + sleepUp +
                '}';
    }
}
