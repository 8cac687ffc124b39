/*
 * Turns a tap on a scan-list row into a connection attempt. The row position indexes
 * activity.searchResults, so that list must stay in the adapter's order, and connectDevice5
 * receives the chosen result.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.setup.adapter.ScanDeviceAdapter;

class ScanDeviceItemClickListener implements ScanDeviceAdapter.OnScanDeviceClickListener {

    final ScanDeviceActivity activity;

    ScanDeviceItemClickListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.connectDevice5((SearchResult) activity.searchResults.get(position));
    }
}
