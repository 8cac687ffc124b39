/*
 * Stores the minute picker's selected value, unchanged as a string, in minuteText. It then enables
 * timePickerSureButton, so confirming becomes possible after any pick.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class TimerPickerListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    TimerPickerListener(TimerSettingActivity act) {
        activity = act;
    }

    @Override
    public void onSelect(String value) {
        activity.minuteText = value;
        activity.timePickerSureButton.setEnabled(true);
    }
}
