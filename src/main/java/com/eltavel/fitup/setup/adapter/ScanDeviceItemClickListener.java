/*
 * Relays a tap on a scanned device row to the DeviceTypeScanAdapter's listener as onItemClick with
 * the row position fixed at construction; taps are ignored while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class ScanDeviceItemClickListener implements View.OnClickListener {

    final DeviceTypeScanAdapter adapter;
    final int position;

    ScanDeviceItemClickListener(DeviceTypeScanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((adapter.listener != null)) {
            adapter.listener.onItemClick(position);
        }
    }
}
