/*
 * Keeps the activity's minute field in step with the slide picker, storing each selected string
 * exactly as the picker reports it.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class AddEventPickerListener implements SlidePickerView2.OnPickerChangeListener2 {
    final AddEventRemindActivity activity;

    AddEventPickerListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        this.activity.minute = value;
    }
}
