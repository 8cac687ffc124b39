/*
 * Handles a tap on a number row. It notifies the adapter's listener with the captured position. If
 * the row differs from the current selection, it also updates selected and rebinds the old and new
 * rows, so only the check icon moves.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class NumberClickListener implements View.OnClickListener {

    private final int position;
    final NumberAdapter owner;

    NumberClickListener(NumberAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null) {
            owner.listener.onItemClick(position);
        }
        if(owner.selected != position) {
            // The old index is saved before it is overwritten so that both rows can be redrawn.
            int position_old = owner.selected;
            owner.selected = position;
            owner.notifyItemChanged(position_old);
            owner.notifyItemChanged(owner.selected);
        }
    }

}
