/*
 * Turns swipes on the sleep fragment into one-day steps. A left swipe moves selectedDate forward a
 * day and a right swipe moves it back. Each step happens only while the matching arrow view is
 * enabled, and it reloads that day's data.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class SleepDateStepListener
        implements CalendarListener {

    final SleepFragment host;

    SleepDateStepListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onSwipeLeft() {
        if (host.turnRightText.isEnabled()) {
            String s = DateUtil2.addDaysToString(host.selectedDate, 1);
            // An empty result from addDaysToString leaves the date and data untouched.
            if (!s.isEmpty()) {
                host.selectedDate = s;
                host.loadDayData(host.selectedDate);
            }
        }
    }

    @Override
    public void onSwipeRight() {
        if (host.turnLeftText.isEnabled()) {
            String s = DateUtil2.addDaysToString(host.selectedDate, -1);
            if (!s.isEmpty()) {
                host.selectedDate = s;
                host.loadDayData(host.selectedDate);
            }
        }
    }

    /**
     * Deliberately empty: date picks are not handled by this listener.
     */
    @Override
    public void onDateChanged(int i, int j, int k) {
    }
}
