/*
 * Plain date-time value with public fields and accessors, plus formatters that build on each
 * other. getDateAndClockForSleepSecond extends getDateAndClockForDb, which joins getDateForDb and
 * getColck, and all of them pad through getTwoStr. Each constructor fills only the fields its
 * arguments name and leaves the rest 0. Static helpers read the current year, hour and minute from
 * the system Calendar.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;

/**
 * 时间
 */
public class TimeData {
    /**
     * The fields are public and, except second, also have setters, so any holder can change a
     * shared instance in place.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public TimeData() {
    }

    public TimeData(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 睡眠记录只带月日时分：年份取今年，若因此落在今天之后则取去年
     */
    public TimeData(int month, int day, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Compares month-day keys built as month*100+day. If today is month 3 day 5 (key 305), a
        // record for month 12 day 28 (key 1228) counts as later and is put in last year, while
        // month 3 day 5 itself stays in this year.
        if (month * 100 + day > (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)) {
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this(year, month, day, hour, minute, 0);
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * yyyy-MM-dd
     */
    public String getDateForDb() {
        // The year is not padded, so an instance built with the hour-minute constructor formats
        // its date as 0-00-00.
        return year + "-" + getTwoStr(month) + "-" + getTwoStr(day);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public String getDateAndClockForDb() {
        return getDateForDb() + " " + getColck();
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public String getDateAndClockForSleepSecond() {
        return getDateAndClockForDb() + ":" + getTwoStr(second);
    }

    /**
     * HH:mm
     */
    public String getColck() {
        return getTwoStr(hour) + ":" + getTwoStr(minute);
    }

    public static String getTwoStr(int value) {
        // Pads only 0 to 9: 7 gives "07", 10 gives "10" and -3 gives "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getSysHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getSysMiute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    @Override
    public String toString() {
        return getDateAndClockForSleepSecond();
    }
}
