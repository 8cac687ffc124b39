/*
 * Holds a ContactAdapter reference as a click handler; its onClick takes no action.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class ContractOwnerClickListener implements View.OnClickListener {

    final ContactAdapter owner;

    ContractOwnerClickListener(ContactAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
