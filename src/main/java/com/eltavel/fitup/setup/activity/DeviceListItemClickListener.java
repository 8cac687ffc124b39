/*
 * Connects to the device tapped in DeviceTypeInfoActivity's scan list, by taking the SearchResult
 * at that position in activity.results and passing it to connectDevice4.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.setup.adapter.DeviceTypeScanAdapter;

class DeviceListItemClickListener implements DeviceTypeScanAdapter.ScanDeviceListener {

    final DeviceTypeInfoActivity activity;

    DeviceListItemClickListener(DeviceTypeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final int position) {
        final SearchResult result = activity.results.get(position);
        activity.connectDevice4(result);
    }
}
