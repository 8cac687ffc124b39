/*
 * Handles the delete button of a timer being edited. It clears the TimerAdapter's selection, add
 * highlight and edit mode, then reports onDeleteClick with the row's position; it redraws no rows
 * itself.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerCancelListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final int position;

    TimerCancelListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = -1;
        adapter.addSelected = false;
        adapter.editMode = false;
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}
