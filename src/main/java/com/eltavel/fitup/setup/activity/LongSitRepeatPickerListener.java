/*
 * Stores each picked threshold in the activity, where the threshold display click later copies it
 * into the threshold view.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

/**
 * 久坐阈值选择监听
 */
class LongSitRepeatPickerListener implements SlidePickerView.OnPickerChangeListener {

    private final LongSitSettingActivity activity;

    LongSitRepeatPickerListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String newVal) {
        activity.thresholdText = newVal;
    }
}
