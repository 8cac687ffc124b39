/*
 * Relays a contact row click to the ContactAdapter's listener as onItemAction together with the
 * contact's user ID; nothing happens while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

import com.eltavel.fitup.setup.bean.ContractBean;

class ContractItemClickListener implements View.OnClickListener {

    final ContactAdapter owner;
    final int position;
    final ContractBean contract;

    ContractItemClickListener(ContactAdapter owner, int position, ContractBean contract) {
        this.owner = owner;
        this.position = position;
        this.contract = contract;
    }

    @Override
    public void onClick(View v) {
        if ((owner.listener != null)){
            // The reported index is the stored position minus two, e.g. position 2 is reported as
            // 0.
            owner.listener.onItemAction(position-2,contract.getUserID());
        }
    }
}
