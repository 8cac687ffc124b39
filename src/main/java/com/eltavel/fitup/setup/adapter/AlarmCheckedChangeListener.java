/*
 * Forwards a switch toggle to the owning EventRemindAdapter's listener as onSwitchChanged, tagged
 * with the row position fixed at construction; nothing happens while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.widget.CompoundButton;

class AlarmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final EventRemindAdapter adapter;
    final int position;

    AlarmCheckedChangeListener(EventRemindAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ((adapter.listener != null)) {
            adapter.listener.onSwitchChanged(position, isChecked);
        }
    }
}
