/*
 * Stores each picked end minute in the activity, where the end-time confirm click later reads it
 * to build the displayed time.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 久坐结束时间分钟监听
 */
class LongSitEndPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final LongSitSettingActivity activity;

    LongSitEndPickerListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.endMinuteText = newVal;
    }
}
