/*
 * Converts between date text, epoch millis and calendar fields. Every path goes through parse and
 * format, which build a new SimpleDateFormat on each call, and through calendar, which makes
 * Monday the first day of the week. Many public methods are plain aliases that forward to another
 * one, so a change to the target also changes its aliases. Methods built on parse carry a
 * failure's 0 onward as instant 0.
 */
package com.eltavel.fitup.utils;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates travel as "yyyy-MM-dd" strings, date-times as "yyyy-MM-dd HH:mm", instants as epoch
 * millis, all in the phone's time zone. Weeks start on Monday. A text that does not parse gives 0.
 */
public class DateUtil2 {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * A fresh SimpleDateFormat per call keeps its mutable state off shared threads, and the
     * English locale keeps the digits ASCII.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * Null text and unparseable text both give 0, the same value as the epoch instant. The
     * formatter is lenient by default, so out-of-range fields roll over: "2024-02-30" parses as 1
     * March.
     */
    private static long parse(String pattern, String text) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Putting Monday first changes WEEK_OF_YEAR and how a DAY_OF_WEEK set resolves, but not the
     * values DAY_OF_WEEK returns. The calendar uses the default time zone and locale.
     */
    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * getToday and getDateStr return exactly this.
     */
    public static String getCurrentDate() {
        return formatDate(getCurrentMillis());
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String getDateStr() {
        return getCurrentDate();
    }

    /**
     * Month and day of today, such as "03-05".
     */
    public static CharSequence getCurrentMonthDay() {
        return formatMonthDay(getCurrentMillis());
    }

    public static String formatDate(long millis) {
        return format(DATE, millis);
    }

    public static String formatDateTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /**
     * Uses the same pattern as formatDateTime, so it returns the date as well as the time.
     */
    public static String formatTime(long millis) {
        return format(DATE_TIME, millis);
    }

    public static String formatYearText(long millis) {
        return format("yyyy", millis);
    }

    /**
     * Day of the month without a leading zero: the 5th gives "5", unlike the two-digit fields
     * below.
     */
    public static String formatDay(long millis) {
        return format("d", millis);
    }

    /**
     * 24-hour clock in two digits: 9 pm gives "21".
     */
    public static String formatHour(long millis) {
        return format("HH", millis);
    }

    public static String formatMinute(long millis) {
        return format("mm", millis);
    }

    public static String formatHourMinute(long millis) {
        return format("HH:mm", millis);
    }

    public static String formatMonthDay(long millis) {
        return format("MM-dd", millis);
    }

    public static String formatMonthDayHourMinute(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /**
     * Same text as formatMonthDayHourMinute, returned as a CharSequence.
     */
    public static CharSequence formatMonthDayTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /** The day's start: "2024-03-05" (anything after the date is ignored). */
    public static long parseDateToMillis(String date) {
        return parse(DATE, date);
    }

    /**
     * toDate and parseTime both forward to parseDateToMillis, so parseTime reads only the date
     * part.
     */
    public static long toDate(String date) {
        return parseDateToMillis(date);
    }

    public static long parseTime(String date) {
        return parseDateToMillis(date);
    }

    /**
     * Needs both date and time: "2024-03-05" alone fails and gives 0, while "2024-03-05 08:30"
     * gives the start of that minute.
     */
    public static long parseDateTimeToMillis(String dateTime) {
        return parse(DATE_TIME, dateTime);
    }

    public static long toMillis(String dateTime) {
        return parseDateTimeToMillis(dateTime);
    }

    /**
     * Works on whole dates through a calendar, so month and year borders are crossed: "2024-02-28"
     * plus 2 gives "2024-03-01". Text that does not parse starts from instant 0, so the result is
     * a date near the start of 1970.
     */
    public static String addDaysToString(String date, int days) {
        Calendar calendar = calendar(parseDateToMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTimeInMillis());
    }

    public static String addDays(String date, int days) {
        return addDaysToString(date, days);
    }

    public static String offsetDate(String date, int days) {
        return addDaysToString(date, days);
    }

    /** The same clock time the given number of days later (earlier when negative). */
    public static TimeData addDaysToTime(TimeData time, int days) {
        if (time == null) {
            return null;
        }
        // set leaves the current moment's milliseconds in place, but they never reach the result,
        // which reads fields only down to seconds.
        Calendar calendar = Calendar.getInstance();
        // Month is 1-based in TimeData and 0-based in Calendar, hence minus one here and plus one
        // below. Example: 2024-01-31 10:00:00 plus 1 gives 2024-02-01 10:00:00.
        calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, time.second);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new TimeData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /** 1 Sunday to 7 Saturday, as Calendar.DAY_OF_WEEK. */
    public static int getDayOfWeek(String date) {
        return calendar(parseDateToMillis(date)).get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfWeekFromString(String date) {
        return getDayOfWeek(date);
    }

    /**
     * With Monday first, the week number changes on Monday. The minimum number of days in the
     * first week still comes from the default locale, so week 1 can differ between locales.
     */
    public static int getWeekOfYear(String date) {
        return calendar(parseDateToMillis(date)).get(Calendar.WEEK_OF_YEAR);
    }

    public static int getYear(long millis) {
        return calendar(millis).get(Calendar.YEAR);
    }

    /** 1 January to 12 December. */
    public static int getMonth(long millis) {
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    /** Whole years from the birthday to today; 0 for a birthday that does not parse. */
    public static int getAgeFromDate(String birthday) {
        // Goes through parseDateToMillis, so only the "yyyy-MM-dd" prefix counts.
        long birth = parseDateToMillis(birthday);
        if (birth == 0) {
            return 0;
        }
        Calendar born = calendar(birth);
        Calendar now = calendar(getCurrentMillis());
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month times 100 plus day orders dates within a year, so the age drops by one until the
        // birthday comes. Born 2000-06-15, on 2024-06-14 the value 514 is below 515, so the age is
        // 23.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday in the future would give a negative count, so it is held at 0.
        return Math.max(age, 0);
    }

    /** Start of each day, Monday to Sunday, of the week holding the date. */
    public static List<Long> getWeekDaysMillis(String date) {
        Calendar calendar = calendar(parseDateToMillis(date));
        // With Monday first, setting DAY_OF_WEEK to Monday moves back within the same week:
        // Wednesday 2024-03-06 and Sunday 2024-03-10 both go to Monday 2024-03-04.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<Long> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Formatting and parsing again sets each entry to the start of its date, whatever time
            // the calendar holds.
            days.add(parseDateToMillis(formatDate(calendar.getTimeInMillis())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Start of each day of the month holding the date. */
    public static List<Long> getMonthDaysMillis(String date) {
        Calendar calendar = calendar(parseDateToMillis(date));
        // Moves to the first of the month so the loop starts there.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The real length of that month: February 2024 gives 29 entries, April gives 30.
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Long> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            days.add(parseDateToMillis(formatDate(calendar.getTimeInMillis())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
