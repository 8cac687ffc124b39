/*
 * Stores the day string the slide picker reports on FemaleActivity, where DateConfirmListener
 * later reads it to build the date.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class DayPickerListener implements SlidePickerView.OnPickerChangeListener {
    final FemaleActivity activity;

    DayPickerListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onSelect(String day) {
        activity.selectedDay = day;
    }
}
