/*
 * Stores each picked begin minute in the activity, where the begin-time display click later reads
 * it to build the displayed time.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 久坐开始时间分钟监听
 */
class LongSitToPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final LongSitSettingActivity activity;

    LongSitToPickerListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.beginMinuteText = newVal;
    }
}
