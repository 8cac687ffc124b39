/*
 * Forwards a compound button's checked change to the AlarmAdapter listener, tagged with the
 * position fixed at construction, and does nothing while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final int position;
    final AlarmAdapter owner;

    ItemCheckedListener(AlarmAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(owner.listener != null) {
            owner.listener.onSwitchChanged(position, isChecked);
        }
    }
}
