/*
 * Stores each picked end hour in the activity, where the end-time confirm click later reads it to
 * build the displayed time.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 久坐结束时间小时监听
 */
class LongSitStartPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final LongSitSettingActivity activity;

    LongSitStartPickerListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.endHourText = newVal;
    }
}
