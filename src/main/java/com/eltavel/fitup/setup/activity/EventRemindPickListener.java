/*
 * Copies each value picked on the slide picker into the activity's hour field unchanged, as the
 * raw picker string.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.widget.SlidePickerView2;

class EventRemindPickListener implements SlidePickerView2.OnPickerChangeListener2 {

    final AddEventRemindActivity activity;

    EventRemindPickListener(AddEventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String valueStr) {
        activity.hour = valueStr;
    }
}
