/*
 * Moves the rate fragment one day forward on a left swipe and one day back on a right swipe, then
 * reloads heart-rate data for the new date. Each move happens only while the matching arrow text
 * is enabled, so the arrows' state also bounds swiping.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class DayNavListener implements CalendarListener {

    final RateFragment fragment;

    DayNavListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeLeft() {
        if (fragment.turnRightText.isEnabled()) {
            String nextDay = DateUtil2.addDaysToString(fragment.selectedDate, 1);
            // An empty result from the date helper leaves the selected date and the shown data
            // unchanged.
            if (!nextDay.isEmpty()) {
                fragment.selectedDate = nextDay;
                fragment.loadHeartRateData(fragment.selectedDate);
            }
        }
    }

    @Override
    public void onSwipeRight() {
        if (fragment.turnLeftText.isEnabled()) {
            String selectDate = DateUtil2.addDaysToString(fragment.selectedDate, -1);
            if (!selectDate.isEmpty()) {
                fragment.selectedDate = selectDate;
                fragment.loadHeartRateData(fragment.selectedDate);
            }
        }
    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
