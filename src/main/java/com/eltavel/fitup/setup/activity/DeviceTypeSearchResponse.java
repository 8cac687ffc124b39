/*
 * Scan callback for DeviceTypeInfoActivity. Each accepted band goes into the activity's shared
 * results list and the adapter is refreshed. The refresh spinner is ended both when the scan stops
 * and when it is cancelled, so it never stays on after a scan ends.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.utils.Logger;

/**
 * DeviceTypeInfoActivity 的扫描回调：只收下所选型号的设备，地址相同的只收一次。
 */
class DeviceTypeSearchResponse implements SearchResponse {

    /**
     * The models DeviceScanResponseListener names; any other name is of type "other".
     */
    private static final String[] MODELS = {"v05c", "v06pro", "v06s", "v07s", "v08", "v08s", "v09", "v09s", "v10", "v11", "v12", "v12c"};

    final DeviceTypeInfoActivity activity;

    DeviceTypeSearchResponse(DeviceTypeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchStarted() {
        Logger.i(activity.tag, "onSearchStarted");
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
        String name = device.getName();
        // Bands with no name or no address are dropped. Example: a band named "V08S" maps to v08s
        // and is kept only on the v08s screen, while "X1" maps to other and is kept only when
        // typeName is other.
        if (name == null || device.getAddress() == null || !activity.typeName.equals(typeOf(name))) {
            return;
        }
        // A linear scan over the list, which is enough because only one entry per address is ever
        // added.
        for (SearchResult result : activity.results) {
            if (result.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        activity.results.add(device);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchStopped() {
        activity.stopRefresh();
    }

    @Override
    public void onSearchCanceled() {
        activity.stopRefresh();
    }

    private String typeOf(String name) {
        for (String model : MODELS) {
            // The whole name must match, ignoring case, so "v08s" never counts as "v08".
            if (model.equalsIgnoreCase(name)) {
                return model;
            }
        }
        return "other";
    }
}
