/*
 * Moves CareInfoActivity's shared year and month one step per calendar swipe, wrapping between
 * month 11 and month 0. It relabels the date as yyyy-MM and then calls setDate with day -1. Day
 * changes are ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.CalendarListener;

class CalendarNavListener implements CalendarListener {
    final CareInfoActivity activity;

    CalendarNavListener(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        if (activity.month == 0) {
            activity.year -= 1;
            activity.month = 11;
        } else {
            activity.month -= 1;
        }
        String dateStr = "";
        // month holds 0 to 11 and month + 1 is printed; indexes up to 8 get a leading zero, so 3
        // prints as -04.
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
        // From month 11 a left swipe goes to month 0 of the next year.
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

    }
}
