/*
 * Forwards each picker selection to AddClockActivity: the chosen string is stored as its minute,
 * then the activity recomputes the remaining time from it.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class AddClockPickerListener implements SlidePickerView2.OnPickerChangeListener2 {
    final AddClockActivity activity;

    AddClockPickerListener(AddClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String selectedTime) {
        activity.minute = selectedTime;
        activity.updateRemainingTime();
    }
}
