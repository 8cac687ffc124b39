/*
 * Keeps CareInfoActivity's month view in step with calendar swipes and tracks whether the picked
 * day is today. Each swipe moves the activity's shared year and month fields one month back or
 * forward, rolling the year at either end. It then writes a yyyy-MM label and calls setDate with
 * day -1. onDateChanged builds a zero-padded yyyy-MM-dd string and hides the today button only
 * when that string equals DateUtil2.getCurrentDate().
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class CalendarDateListener implements CalendarListener {
    final CareInfoActivity activity;

    CalendarDateListener(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        // month is 0-based, 0 to 11, so from month 0 of year Y a right swipe gives month 11 of
        // year Y-1.
        if (activity.month == 0) {
            activity.year -= 1;
            activity.month = 11;
        } else {
            activity.month -= 1;
        }
        String dateStr = "";
        // Pads the 1-based month to two digits: index 8 prints as -09 and index 9 prints as -10.
        if (activity.month > 8) {
            dateStr = activity.year + "-" + (activity.month + 1);
        } else {
            dateStr = activity.year + "-0" + (activity.month + 1);
        }
        activity.dateLabel.setText(dateStr);
        activity.calendarView.setDate(activity.year, activity.month, -1);
    }

    @Override
    public void onSwipeLeft() {
        // From month 11 a left swipe gives month 0 of the following year.
        if (activity.month == 11) {
            activity.year += 1;
            activity.month = 0;
        } else {
            activity.month += 1;
        }
        String dateStr = "";
        if (activity.month > 8) {
            dateStr = activity.year + "-" + (activity.month + 1);
        } else {
            dateStr = activity.year + "-0" + (activity.month + 1);
        }
        activity.dateLabel.setText(dateStr);
        activity.calendarView.setDate(activity.year, activity.month, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // A day of 0 or less means no single day is picked, so the today button stays visible.
        if (day > 0) {
            String dateStr = "" + year;
            if (month > 8) {
                dateStr += "-" + (month + 1);
                if (day > 9) {
                    dateStr += "-" + day;
                } else {
                    dateStr += "-0" + day;
                }
            } else {
                dateStr += "-0" + (month + 1);
                if (day > 9) {
                    dateStr += "-" + day;
                } else {
                    dateStr += "-0" + day;
                }
            }
            // Example: month 2 and day 5 give -03-05. The match only works if getCurrentDate
            // returns the same zero-padded yyyy-MM-dd form.
            if (dateStr.equals(DateUtil2.getCurrentDate())) {
                //当前日期，隐藏回到今日按钮
                activity.todayButton.setVisibility(View.INVISIBLE);
            } else {
                //非当前日期，显示到今日按钮
                activity.todayButton.setVisibility(View.VISIBLE);
            }
        } else {
            //非当前日期，显示到今日按钮
            activity.todayButton.setVisibility(View.VISIBLE);
        }
    }
}
