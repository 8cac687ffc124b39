/*
 * Relays a tap on a device page to the DevicePagerAdapter's listener as onPageClick with the page
 * position fixed at construction; taps are ignored while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class DevicePagerClickListener implements View.OnClickListener {

    final DevicePagerAdapter adapter;
    final int position;

    DevicePagerClickListener(DevicePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((adapter.listener != null)) {
            adapter.listener.onPageClick(position);
        }
    }
}
