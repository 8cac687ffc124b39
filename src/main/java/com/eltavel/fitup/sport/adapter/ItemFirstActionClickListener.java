package com.eltavel.fitup.sport.adapter;

import android.view.View;

/**
 * Handles click events for the first action button in a sport item.
 * Delegates to the owner SportItemAdapter's external listener, passing the position.
 */
class ItemFirstActionClickListener implements View.OnClickListener {

    final SportItemAdapter owner;
    final int position;

    ItemFirstActionClickListener(SportItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a null one drops the click; position is fixed at
        // construction.
        if (owner.listener != null) {
            owner.listener.onItemActionFirst(position);
        }
    }
}
