/*
 * Keeps the sleep fragment's calendar dialog in step with swipes. A right swipe moves calYear and
 * calMonth back a month and a left swipe moves them forward one, and each swipe redraws the title
 * and dialogCalendarView. onDateChanged shows toTodayButton unless the reported date equals the
 * current date. Months are zero-based, 0 to 11.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

/**
 * CalendarView listener: month navigation plus toggling the "go to today"
 * button visibility.
 */
class SleepCalendarListener
        implements CalendarListener {

    final SleepFragment host;

    SleepCalendarListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onSwipeRight() {
        // Month 0 wraps to 11 of the previous year.
        if (host.calMonth == 0) {
            host.calYear = host.calYear + -1;
            host.calMonth = 11;
        } else {
            host.calMonth = host.calMonth + -1;
        }
        String s = "";
        // Months with index above 8 already have two digits once shifted by one; others get a
        // leading zero, so index 4 shows "-05".
        if (host.calMonth > 8)
            s = (new StringBuilder()).append(host.calYear).append("-").append(host.calMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.calYear).append("-0").append(host.calMonth + 1).toString();
        host.dialogDateText.setText(s);
        // Day -1 means only year and month are passed to the view.
        host.dialogCalendarView.setDate(host.calYear, host.calMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Month 11 wraps to 0 of the next year.
        if (host.calMonth == 11) {
            host.calYear = host.calYear + 1;
            host.calMonth = 0;
        } else {
            host.calMonth = host.calMonth + 1;
        }
        String s = "";
        if (host.calMonth > 8)
            s = (new StringBuilder()).append(host.calYear).append("-").append(host.calMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.calYear).append("-0").append(host.calMonth + 1).toString();
        host.dialogDateText.setText(s);
        host.dialogCalendarView.setDate(host.calYear, host.calMonth, -1);
    }

    @Override
    public void onDateChanged(int i, int j, int k) {
        // A non-positive day skips the comparison and keeps the button visible.
        if (k > 0) {
            // Builds zero-padded year-MM-dd: month index 0 and day 12 give year-01-12.
            String s = "" + i;
            String date = "";
            if (j > 8) {
                s = s + "-" + (j + 1);
                if (k > 9)
                    s = s + "-" + k;
                else
                    s = s + "-0" + k;
            } else {
                s = s + "-0" + (j + 1);
                if (k > 9)
                    s = s + "-" + k;
                else
                    s = s + "-0" + k;
            }
            date = DateUtil2.getCurrentDate();
            // A plain string match, so it hides the button only when getCurrentDate returns the
            // same zero-padded text.
            if (s.equals(date))
                host.toTodayButton.setVisibility(View.INVISIBLE);
            else
                host.toTodayButton.setVisibility(View.VISIBLE);
        } else {
            host.toTodayButton.setVisibility(View.VISIBLE);
        }
    }
}
