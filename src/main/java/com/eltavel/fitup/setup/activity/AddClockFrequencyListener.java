/*
 * Maps a tap in AddClockActivity's repeat-frequency list to a repeat mode. Positions 0 to 2 set
 * repeatType to that same number, show the matching label and refresh the remaining-time display.
 * Position 3 opens a weekday chooser instead.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.adapter.NumberAdapter;

class AddClockFrequencyListener implements NumberAdapter.OnNumberClickListener {
    final AddClockActivity activity;

    AddClockFrequencyListener(AddClockActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(int position) {
        // The dialog closes for every position, including values outside 0 to 3, which change
        // nothing else.
        activity.dismissRepeatDialog();
        if (position == 0) {
            activity.repeatType = 0;
            activity.repeatValueView.setText(R.string.app_one_time);
            activity.updateRemainingTime();
        } else if (position == 1) {
            activity.repeatType = 1;
            activity.repeatValueView.setText(R.string.app_work_day);
            activity.updateRemainingTime();
        } else if (position == 2) {
            activity.repeatType = 2;
            activity.repeatValueView.setText(R.string.app_every_day);
            activity.updateRemainingTime();
        } else if (position == 3) {
            // This branch leaves repeatType, the label and the remaining time as they were.
            activity.showWeekDayDialog();
        }
    }
}
