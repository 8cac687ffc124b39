/*
 * Click handler that closes the week-day dialog of AddClockActivity when its view is tapped; it
 * holds no other state.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class AddClockClickListener implements View.OnClickListener {
    final AddClockActivity activity;

    AddClockClickListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissWeekDayDialog();
    }
}
