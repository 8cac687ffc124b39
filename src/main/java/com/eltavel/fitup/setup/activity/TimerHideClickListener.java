/*
 * Tap handler that closes the watch time picker on the timer screen without sending or storing any
 * picked value.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TimerHideClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerHideClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissTimePicker();
    }
}
