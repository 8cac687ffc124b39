package com.eltavel.fitup.setup.adapter;

import android.view.View;

/**
 * A click listener whose click is reported through onDeleteClick with the stored position.
 */
class ItemLongClickListener implements View.OnClickListener {

    final AlarmAdapter owner;
    final int position;

    ItemLongClickListener(AlarmAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDeleteClick(position);
        }
    }
}
