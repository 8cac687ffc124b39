/*
 * Reports a click to the AlarmAdapter's listener as onItemClick with the position captured at
 * creation, or does nothing when the listener is null.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AlarmAdapter owner;
    final int position;

    ItemClickListener(AlarmAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(position);
        }
    }
}
