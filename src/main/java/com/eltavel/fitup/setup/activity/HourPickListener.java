/*
 * Records the hour chosen on the quick-setting picker as raw text in the activity and enables the
 * quick save button; the text is parsed only later.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class HourPickListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    HourPickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String hour) {
        activity.quickHourText = hour;
        activity.quickSaveButton.setEnabled(true);
    }
}
