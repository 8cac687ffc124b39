/*
 * Applies a choice from the reminder's repeat list. It closes the list first, then maps the
 * clicked position to a repeat kind and updates the labels.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.adapter.NumberAdapter;

class AddEventRepeatListener implements NumberAdapter.OnNumberClickListener {
    final AddEventRemindActivity activity;

    AddEventRepeatListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        this.activity.dismissRepeatDialog();
        // Position 0 is one-time and reopens the date dialog at the current date. Positions 1 and
        // 2 set the work-day and every-day types and clear the date label. Position 3 opens the
        // weekday dialog without touching repeatType yet. Any other position only closes the list.
        if (position == 0) {
            this.activity.repeatType = 0;
            this.activity.repeatValueView.setText(R.string.app_one_time);
            this.activity.showDateDialog(this.activity.date);
        } else if (position == 1) {
            this.activity.repeatType = 1;
            this.activity.dateValueView.setText("");
            this.activity.repeatValueView.setText(R.string.app_work_day);
        } else if (position == 2) {
            this.activity.repeatType = 2;
            this.activity.dateValueView.setText("");
            this.activity.repeatValueView.setText(R.string.app_every_day);
        } else if (position == 3) {
            this.activity.showWeekDayDialog();
        }

    }
}
