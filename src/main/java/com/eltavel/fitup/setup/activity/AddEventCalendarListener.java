/*
 * Moves the reminder screen's calendar by one month per swipe: right goes back and left goes
 * forward. Both directions roll the year over at the month bounds, then rewrite the year-month
 * title and reset the calendar. The activity's month field is zero-based.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.CalendarListener;

class AddEventCalendarListener implements CalendarListener {
    final AddEventRemindActivity activity;

    AddEventCalendarListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        // Because month runs 0 to 11, a right swipe from 0 (January) lands on 11 of the previous
        // year.
        if (this.activity.month == 0) {
            --this.activity.year;
            this.activity.month = 11;
        } else {
            --this.activity.month;
        }

        String dateString = "";
        // The title shows month + 1 padded to two digits, so month 8 gives "-09" and month 9 gives
        // "-10".
        if (this.activity.month > 8) {
            dateString = dateString + this.activity.year + "-" + (this.activity.month + 1);
        } else {
            dateString = dateString + this.activity.year + "-0" + (this.activity.month + 1);
        }

        this.activity.dateTitleView.setText(dateString);
        this.activity.calendarView.setDate(this.activity.year, this.activity.month, -1);
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe from 11 (December) wraps to 0 and moves to the next year.
        if (this.activity.month == 11) {
            ++this.activity.year;
            this.activity.month = 0;
        } else {
            ++this.activity.month;
        }

        String dateString = "";
        if (this.activity.month > 8) {
            dateString = dateString + this.activity.year + "-" + (this.activity.month + 1);
        } else {
            dateString = dateString + this.activity.year + "-0" + (this.activity.month + 1);
        }

        this.activity.dateTitleView.setText(dateString);
        this.activity.calendarView.setDate(this.activity.year, this.activity.month, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
