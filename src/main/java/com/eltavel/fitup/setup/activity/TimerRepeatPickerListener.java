/*
 * Stores the second picker's selected value, unchanged as a string, in secondText. It then enables
 * timePickerSureButton, so confirming becomes possible after any pick.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class TimerRepeatPickerListener implements SlidePickerView2.OnPickerChangeListener2 {
    final TimerSettingActivity activity;

    TimerRepeatPickerListener(TimerSettingActivity act) {
        activity = act;
    }

    @Override
    public void onSelect(String value) {
        activity.secondText = value;
        activity.timePickerSureButton.setEnabled(true);
    }
}
