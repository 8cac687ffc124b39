package com.eltavel.fitup.sport.adapter;

import android.view.View;

/**
 * Handles click events for the third action button in a sport item.
 * Delegates to the owner SportItemAdapter's external listener, passing the position.
 */
class ItemThirdActionHoldListener implements View.OnClickListener {

    final SportItemAdapter owner;
    final int position;

    ItemThirdActionHoldListener(SportItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a null one drops the click; position is fixed at
        // construction.
        if (owner.listener != null) {
            owner.listener.onItemActionThird(position);
        }
    }
}
