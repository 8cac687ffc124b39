/*
 * Stores the hour from the watch time picker in the activity's hour text, separate from the
 * quick-setting hour, and enables the picker's confirm button.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class StartHourPickListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    StartHourPickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String hour) {
        activity.hourText = hour;
        activity.timePickerSureButton.setEnabled(true);
    }
}
