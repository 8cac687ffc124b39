/*
 * On click, closes the begin-time picker and shows the stored begin hour and minute in the
 * begin-time view.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 久坐开始时间显示监听
 */
class LongSitTimeDisplayClickListener implements View.OnClickListener {

    private final LongSitSettingActivity activity;

    LongSitTimeDisplayClickListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissBeginTimePicker();
        // The text is built from fields set by the hour and minute picker listeners, so it shows
        // their last picks.
        activity.beginTimeValue.setText(activity.beginHourText + ":" + activity.beginMinuteText);
    }
}
