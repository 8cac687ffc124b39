/*
 * Ends editing of a timer. It resets the TimerAdapter's selection, add highlight and edit mode,
 * then reports onEditDone for the row; redrawing is left to the listener's handler.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class TimerDoneListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final int position;

    TimerDoneListener(TimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = -1;
        adapter.addSelected = false;
        adapter.editMode = false;
        if (adapter.listener != null) {
            adapter.listener.onEditDone(position);
        }
    }
}
