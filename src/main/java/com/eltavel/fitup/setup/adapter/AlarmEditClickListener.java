/*
 * Relays a click to the owning EventRemindAdapter's listener as onEditClick with the row position
 * fixed at construction, and ignores the click while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class AlarmEditClickListener implements View.OnClickListener {

    final EventRemindAdapter adapter;
    final int position;

    AlarmEditClickListener(EventRemindAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((adapter.listener != null)) {
            adapter.listener.onEditClick(position);
        }
    }
}
