/*
 * Forwards a tap on a scan result row to the ScanDeviceAdapter listener with the row position
 * captured at bind time. Taps are ignored while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class ScanDeviceClickListener implements View.OnClickListener {

    private final int position;
    final ScanDeviceAdapter owner;

    ScanDeviceClickListener(ScanDeviceAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null) {
            owner.listener.onItemClick(position);
        }
    }

}
