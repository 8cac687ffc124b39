/*
 * Forwards a click on the search row to the ContactAdapter's listener as onSearchClick; does
 * nothing when no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class ContactSearchClickListener implements View.OnClickListener {
    final ContactAdapter owner;

    ContactSearchClickListener(ContactAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSearchClick();
        }
    }
}
