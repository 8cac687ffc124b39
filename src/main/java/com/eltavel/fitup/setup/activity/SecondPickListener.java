/*
 * Keeps the picked second as text for the quick-setting flow and enables the quick save button so
 * the new duration can be saved.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class SecondPickListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    SecondPickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String second) {
        activity.quickSecondText = second;
        activity.quickSaveButton.setEnabled(true);
    }
}
