/*
 * On pull-to-refresh, empties the scan results, notifies the adapter so stale rows disappear at
 * once, and starts a new scan.
 */
package com.eltavel.fitup.setup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ScanDeviceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ScanDeviceActivity activity;

    ScanDeviceRefreshListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.searchResults.clear();
        activity.deviceAdapter.notifyDataSetChanged();
        activity.startScan();
    }
}
