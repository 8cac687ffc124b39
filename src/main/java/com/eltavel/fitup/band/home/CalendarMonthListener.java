/*
 * Keeps the host's calendar dialog in step with swipe gestures. A right swipe moves back one month
 * and a left swipe moves forward one. Each swipe rewrites host.selectedYear and
 * host.selectedMonth, the dialog title and the calendar view. onDateChanged shows or hides the
 * host's today button, depending on whether the reported date matches the current date. Months are
 * zero-based throughout, so 0 is the first month and 11 the last.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

/**
 * CalendarView listener: navigation to the previous/next month, updating
 * the dialog title and toggling the "go to today" button visibility.
 */
class CalendarMonthListener
        implements CalendarListener {

    final RateFragment host;

    CalendarMonthListener(RateFragment host) {
        this.host = host;
    }

    @Override
    public void onSwipeRight() {
        // Stepping back from month 0 wraps to month 11 of the previous year: year Y, month 0
        // becomes year Y-1, month 11.
        if (host.selectedMonth == 0) {
            host.selectedYear = host.selectedYear + -1;
            host.selectedMonth = 11;
        } else {
            host.selectedMonth = host.selectedMonth + -1;
        }
        String s = "";
        // The title shows month + 1, padded to two digits, so it always reads year-MM: month 8
        // gives "-09" and month 9 gives "-10".
        if (host.selectedMonth > 8)
            s = (new StringBuilder()).append(host.selectedYear).append("-").append(host.selectedMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.selectedYear).append("-0").append(host.selectedMonth + 1).toString();
        host.dialogDateText.setText(s);
        // Passes -1 for the day, so the view gets only the new year and month and no day from the
        // host.
        host.calendarView.setDate(host.selectedYear, host.selectedMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Stepping forward from month 11 wraps to month 0 of the next year.
        if (host.selectedMonth == 11) {
            host.selectedYear = host.selectedYear + 1;
            host.selectedMonth = 0;
        } else {
            host.selectedMonth = host.selectedMonth + 1;
        }
        String s = "";
        if (host.selectedMonth > 8)
            s = (new StringBuilder()).append(host.selectedYear).append("-").append(host.selectedMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.selectedYear).append("-0").append(host.selectedMonth + 1).toString();
        host.dialogDateText.setText(s);
        host.calendarView.setDate(host.selectedYear, host.selectedMonth, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // A day of zero or less skips the comparison and leaves the today button visible.
        if (day > 0) {
            // Builds a zero-padded year-MM-dd string from the zero-based month: month 2 and day 5
            // give year-03-05.
            String dateString = "" + year;
            if (month > 8) {
                dateString = dateString + "-" + (month + 1);
                if (day > 9)
                    dateString = dateString + "-" + day;
                else
                    dateString = dateString + "-0" + day;
            } else {
                dateString = dateString + "-0" + (month + 1);
                if (day > 9)
                    dateString = dateString + "-" + day;
                else
                    dateString = dateString + "-0" + day;
            }
            String date = DateUtil2.getCurrentDate();
            // This is a plain string match, so the button is hidden only when getCurrentDate
            // returns the same date in this same zero-padded form.
            if (dateString.equals(date))
                host.todayButton.setVisibility(View.INVISIBLE);
            else
                host.todayButton.setVisibility(View.VISIBLE);
        } else {
            host.todayButton.setVisibility(View.VISIBLE);
        }
    }
}
