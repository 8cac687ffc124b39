/*
 * Click handler that moves the month shown in AddEventRemindActivity one step forward. It changes
 * the activity's shared year and month fields, then refreshes the title text and the calendar view
 * from them.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener{
    final AddEventRemindActivity activity;

    NextMonthClickListener(AddEventRemindActivity outerinstance) {
        this.activity = outerinstance;
    }

    @Override
    public void onClick(View v) {
        // Month is 0-based, so index 11 wraps to 0 and the year goes up by one.
        if(activity.month == 11) {
            ++activity.year;
            activity.month = 0;
        } else {
            ++activity.month;
        }
        String currentDate = "";
        // The title is year-MM with a 1-based, zero-padded month: index 8 gives "-09" and index 9
        // gives "-10".
        if (activity.month > 8) {
            currentDate = activity.year + "-" + (activity.month + 1);
        } else {
            currentDate = activity.year + "-0" + (activity.month + 1);
        }
        activity.dateTitleView.setText(currentDate);
        activity.calendarView.setDate(activity.year,activity.month, -1);
    }
}
