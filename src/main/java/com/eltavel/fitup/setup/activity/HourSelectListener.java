/*
 * Copies the hour string chosen on the slide picker into AddClockActivity.hour, then calls
 * updateRemainingTime on the activity.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class HourSelectListener implements SlidePickerView2.OnPickerChangeListener2 {

    final AddClockActivity activity;

    HourSelectListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String time) {
        // The hour is assigned first so that updateRemainingTime reads the new value.
        activity.hour = time;
        activity.updateRemainingTime();
    }
}
