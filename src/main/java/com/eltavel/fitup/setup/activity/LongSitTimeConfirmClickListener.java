/*
 * On click, closes the end-time picker and shows the stored end hour and minute in the end-time
 * view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 结束时间确认
 */
class LongSitTimeConfirmClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitTimeConfirmClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissEndTimePicker();
        // The two picked strings are joined with a colon, so "22" and "00" display as "22:00".
        activity.endTimeValue.setText(activity.endHourText + ":" + activity.endMinuteText);
    }
}
