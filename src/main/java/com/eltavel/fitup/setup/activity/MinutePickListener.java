/*
 * Stores the picked minute as text in the activity's quick-setting state and enables the quick
 * save button; parsing happens when saving or starting.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class MinutePickListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    MinutePickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String minute) {
        activity.quickMinuteText = minute;
        activity.quickSaveButton.setEnabled(true);
    }
}
