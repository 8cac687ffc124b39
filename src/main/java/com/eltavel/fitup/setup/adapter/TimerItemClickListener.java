/*
 * Selects an unselected timer row without entering edit mode and clears the add highlight, then
 * reports onItemSelected. The adapter is not notified here, so the rows change only when redrawn.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerItemClickListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final int position;

    TimerItemClickListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.addSelected = false;
        adapter.selectedPosition = position;
        adapter.editMode = false;
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(position);
        }
    }
}
