/*
 * Receives swipe and date-change callbacks from the calendar widget. Swipes step the activity's
 * shared year and month the same way the month buttons do, then redraw the title and the calendar.
 * Date changes decide whether the "to today" button shows: it is hidden only when the reported
 * date formats to exactly the string DateUtil2.getCurrentDate returns.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class PrevNextMonthListener implements CalendarListener{
    final AddEventRemindActivity activity;

    PrevNextMonthListener(AddEventRemindActivity outerinstance) {
        this.activity = outerinstance;
    }

    /**
     * A right swipe goes back one month, wrapping month 0 to 11 of the previous year.
     */
    @Override
    public void onSwipeRight() {
        if(activity.month == 0) {
            --activity.year;
            activity.month = 11;
        } else {
            --activity.month;

        }

        String currentDate = "";
        if (activity.month > 8) {
            currentDate = activity.year + "-" + (activity.month + 1);
        } else {
            currentDate = activity.year + "-0" + (activity.month + 1);
        }
        activity.dateTitleView.setText(currentDate);

        activity.calendarView.setDate(activity.year,activity.month, -1);
    }

    @Override
    public void onSwipeLeft() {
        if(activity.month == 11) {
            ++activity.year;
            activity.month = 0;
        }
        else {
            ++activity.month;
        }

        String currentDate = "";
        if (activity.month > 8) {
            currentDate = activity.year + "-" + (activity.month + 1);
        } else {
            currentDate = activity.year + "-0" + (activity.month + 1);
        }
        activity.dateTitleView.setText(currentDate);
        activity.calendarView.setDate(activity.year,activity.month, -1);

    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // A day of zero or less is never compared with today, so the button stays visible.
        if(day >0){
            // Builds yyyy-MM-dd with a 1-based month and both month and day zero-padded: month
            // index 2 and day 5 give "-03-05". The test is an exact string match, so it only
            // succeeds when getCurrentDate uses this same layout.
            String currentDate = ""+year;
            if (month > 8) {
                currentDate = currentDate + "-" + (month + 1);
                if (day > 9)
                {
                    currentDate = currentDate + "-" + day;
                }
                else
                    currentDate = currentDate + "-0" + day;
            } else {
                currentDate = currentDate + "-0" + (month + 1);
                if (day > 9)
                    currentDate = currentDate + "-" + day;
                else

                    currentDate = currentDate + "-0" + day;
            }
            if (currentDate.equals(DateUtil2.getCurrentDate())) activity.toTodayButton.setVisibility(View.INVISIBLE);
            else activity.toTodayButton.setVisibility(View.VISIBLE);
        }else{
            activity.toTodayButton.setVisibility(View.VISIBLE);
        }
    }
}
