/*
 * Moves the sleep fragment's calendar dialog by month on swipes. A right swipe steps calYear and
 * calMonth back and a left swipe steps them forward. Each swipe redraws dialogDateText and
 * dialogCalendarView, and date changes are ignored.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

class SleepMonthStepListener
        implements CalendarListener {

    final SleepFragment host;

    SleepMonthStepListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onSwipeRight() {
        // Month 0 wraps to 11 of the previous year; the other months subtract one.
        if (host.calMonth == 0) {
            host.calYear = host.calYear + -1;
            host.calMonth = 11;
        } else {
            host.calMonth = host.calMonth + -1;
        }
        String s = "";
        // Title is year-MM with the zero-based month shifted by one and padded: index 8 gives
        // "-09".
        if (host.calMonth > 8)
            s = (new StringBuilder()).append(host.calYear).append("-").append(host.calMonth + 1).toString();
        else
            s = (new StringBuilder()).append(host.calYear).append("-0").append(host.calMonth + 1).toString();
        host.dialogDateText.setText(s);
        // Day -1 sends only year and month to the view.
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

    /**
     * Empty on purpose: a day pick does not change anything here.
     */
    @Override
    public void onDateChanged(int i, int j, int k) {
    }
}
