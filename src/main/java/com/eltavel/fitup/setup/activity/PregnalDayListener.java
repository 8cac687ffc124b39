/*
 * Stores the day chosen on a slide picker in the activity's lastDay field as the picker's own
 * text, without parsing it.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView;

class PregnalDayListener implements SlidePickerView.OnPickerChangeListener{
    final PregnalSettingActivity activity;

    PregnalDayListener(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String data) {
        activity.lastDay = data;
    }
}
