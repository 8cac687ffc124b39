/*
 * Moves the step screen's selected day with swipes: left goes one day forward and right one day
 * back. The move happens only while the matching arrow view is enabled, so those views set the
 * navigation limits. The new date is stored in selectDate and passed to refreshDate.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class DateShiftListener implements CalendarListener {
    final StepFragment fragment;

    DateShiftListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeLeft() {
        // A disabled right arrow blocks forward movement, and the swipe is ignored.
        if (fragment.tvTurnRight.isEnabled()) {
            String newDate = DateUtil2.addDaysToString(fragment.selectDate, 1);
            // An empty result from addDaysToString leaves selectDate unchanged and skips the
            // refresh.
            if (!newDate.isEmpty()) {
                fragment.selectDate = newDate;
                fragment.refreshDate(fragment.selectDate);
            }
        }

    }

    @Override
    public void onSwipeRight() {
        if (fragment.tvTurnLeft.isEnabled()) {
            String newDate = DateUtil2.addDaysToString(fragment.selectDate, -1);
            if (!newDate.isEmpty()) {
                fragment.selectDate = newDate;
                fragment.refreshDate(fragment.selectDate);
            }
        }

    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
