/*
 * Switches the already selected timer row into edit mode on long press, clears the add highlight,
 * and reports onItemLongClick. On the next bind that row gets the delete, tag and done handlers.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerSelectLongListener implements View.OnLongClickListener {
    final TimerAdapter adapter;
    final int position;

    TimerSelectLongListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.selectedPosition = position;
        adapter.addSelected = false;
        adapter.editMode = true;
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }
        // true marks the long click as consumed.
        return true;
    }
}
