/*
 * Sends onInfoClick with the bind-time position to the adapter's listener when a row's info area
 * is clicked, and does nothing while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class MyCareInfoClickListener implements View.OnClickListener {

    final MyCareAdapter adapter;
    final int position;

    MyCareInfoClickListener(MyCareAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null){
            adapter.listener.onInfoClick(position);
        }
    }
}
