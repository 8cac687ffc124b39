/*
 * Handles a click on the add row of a TimerAdapter. It clears any selected timer and redraws that
 * row, marks the add row selected and redraws it, then reports onAddClick to the adapter's
 * listener.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class AddClickListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final int position;

    AddClickListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition != -1) {
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        adapter.selectedPosition = -1;
        adapter.addSelected = true;
        adapter.notifyItemChanged(position);
        if (adapter.listener != null) {
            adapter.listener.onAddClick();
        }
    }
}
