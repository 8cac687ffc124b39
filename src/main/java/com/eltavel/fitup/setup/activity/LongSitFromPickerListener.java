/*
 * Stores each picked begin hour in the activity, where the begin-time display click later reads it
 * to build the displayed time.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 久坐开始时间小时监听
 */
class LongSitFromPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final LongSitSettingActivity activity;

    LongSitFromPickerListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.beginHourText = newVal;
    }
}
