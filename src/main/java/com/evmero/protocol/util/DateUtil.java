/*
 * Formats and parses day strings with a new SimpleDateFormat in Locale.US on each call, and checks
 * strings against a day, minute or second pattern. The validity checks return false on bad input,
 * while the parse-based methods throw IllegalArgumentException.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期格式yyyy-MM-dd
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_CLOCK = "yyyy-MM-dd HH:mm";
    private static final String DATE_SECOND = "yyyy-MM-dd HH:mm:ss";

    public static String getToday() {
        return getoffetday(0);
    }

    public static String getYesterday() {
        return getoffetday(-1);
    }

    public static String getBeforeYesterday() {
        return getoffetday(-2);
    }

    /**
     * @param offset 相对今天的天数，负数为之前
     */
    public static String getoffetday(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over months and years, so -1 on 1 March gives the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(DATE, Locale.US).format(calendar.getTime());
    }

    public static TimeData getDateBean(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, DATE));
        // Calendar.MONTH counts from 0, hence the +1. parse here is lenient, so an input with
        // month 13 rolls into the next year rather than failing.
        return new TimeData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return dateEnd减dateStart的天数，dateStart晚于dateEnd时为负
     */
    public static int getDiffDaybetweenDate(String dateStart, String dateEnd) {
        long start = parse(dateStart, DATE).getTime();
        long end = parse(dateEnd, DATE).getTime();
        // Rounding absorbs days of 23 or 25 hours across a clock change: 23 h gives 0.958, which
        // rounds to 1.
        return (int) Math.round((end - start) / (24 * 3600 * 1000.0));
    }

    /**
     * yyyy-MM-dd或yyyy-MM-dd HH:mm
     */
    public static boolean isDateVailt(String date) {
        if (date == null) {
            return false;
        }
        // Length picks the pattern: more than 10 characters means the minute form.
        return isVailt(date, date.length() > DATE.length() ? DATE_CLOCK : DATE);
    }

    public static boolean isDateVailt(TimeData timeData) {
        return timeData != null && isDateVailt(timeData.getDateForDb());
    }

    public static boolean isDateVailtSportModel(String date) {
        return date != null && isVailt(date, DATE_SECOND);
    }

    private static boolean isVailt(String date, String pattern) {
        // The length check rejects strings SimpleDateFormat would still accept, such as
        // single-digit fields or trailing text, since parse stops where the pattern ends.
        if (date.length() != pattern.length()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Non-lenient parsing has already rejected impossible dates; years before 2000 also
            // count as invalid.
            return calendar.get(Calendar.YEAR) >= 2000;
        } catch (ParseException e) {
            return false;
        }
    }

    private static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("date=" + date, e);
        }
    }
}
