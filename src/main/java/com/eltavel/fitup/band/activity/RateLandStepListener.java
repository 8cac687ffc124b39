/*
 * Moves RateLandActivity one day forward or back on calendar swipes and redraws it with
 * showDate(); onDateChanged ignores picked dates.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class RateLandStepListener implements CalendarListener {
    final RateLandActivity activity;

    RateLandStepListener(RateLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        // A swipe moves the date only while the matching arrow text is enabled, and an empty
        // result from offsetDate leaves currentDate unchanged. Example: a left swipe asks
        // offsetDate for +1, then stores and shows the result.
        if (activity.turnRightText.isEnabled()) {
            String nextDate = DateUtil2.offsetDate(activity.currentDate, 1);
            if (!nextDate.isEmpty()) {
                activity.currentDate = nextDate;
                activity.showDate(activity.currentDate);
            }
        }
    }

    @Override
    public void onSwipeRight() {
        // A right swipe mirrors this with -1, gated by turnLeftText instead.
        if (activity.turnLeftText.isEnabled()) {
            String prevDate = DateUtil2.offsetDate(activity.currentDate, -1);
            if (!prevDate.isEmpty()) {
                activity.currentDate = prevDate;
                activity.showDate(activity.currentDate);
            }
        }
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
    }
}
