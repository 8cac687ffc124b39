/*
 * Handles a click on the already selected row outside edit mode. It keeps the row selected with
 * editMode false and the add highlight cleared, then reports onItemSelected again.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerSelectListener implements View.OnClickListener {

    final TimerAdapter adapter;
    final int position;

    TimerSelectListener(TimerAdapter adapter, int position) {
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
