/*
 * Handles BLE search callbacks for DeviceScanActivity. Search start, stop and cancel drive the
 * scan animation. Each found device with a usable name and address is filed into the activity's
 * device list under a model key: twelve known names, matched in any case, map to their lower-case
 * key, and all other names map to "other". After every accepted result, the list is re-sorted with
 * ScanResultComparator. A fresh DevicePagerAdapter, wired to a new DeviceScanAdapterClickListener,
 * then replaces the stack view's adapter, so the view shows the whole list after each device.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.setup.adapter.DevicePagerAdapter;
import com.eltavel.fitup.utils.Logger;

import java.util.Collections;

/**
 * DeviceScanActivity 的蓝牙扫描回调：按设备名归类加入列表，排序后刷新适配器。
 */
class DeviceScanResponseListener implements SearchResponse {

    final DeviceScanActivity activity;

    DeviceScanResponseListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchStarted() {
        Logger.i(activity.tag, "onSearchStarted");
        activity.startScanAnimation();
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
        if (device != null) {
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();

            // Results with no address are dropped, as are names that are null, empty or the text
            // "null" in any case. Such devices never reach the list or the view.
            if (deviceName != null && deviceAddress != null && !deviceName.isEmpty() && !deviceName.equalsIgnoreCase("null")) {
                // A new SearchResult is built from the found device's device, rssi and scan
                // record; that copy is what the list stores.
                SearchResult searchResult = new SearchResult(device.device, device.rssi, device.getScanRecord());
                // Names are compared whole, ignoring case. For example, "V08S" takes the "v08s"
                // branch, not "v08", while "V08-X" falls through to "other".
                if (deviceName.equalsIgnoreCase("v05c")) {
                    activity.addScanResult(searchResult, deviceAddress, "v05c");
                } else if (deviceName.equalsIgnoreCase("v06pro")) {
                    activity.addScanResult(searchResult, deviceAddress, "v06pro");
                } else if (deviceName.equalsIgnoreCase("v06s")) {
                    activity.addScanResult(searchResult, deviceAddress, "v06s");
                } else if (deviceName.equalsIgnoreCase("v07s")) {
                    activity.addScanResult(searchResult, deviceAddress, "v07s");
                } else if (deviceName.equalsIgnoreCase("v08")) {
                    activity.addScanResult(searchResult, deviceAddress, "v08");
                } else if (deviceName.equalsIgnoreCase("v08s")) {
                    activity.addScanResult(searchResult, deviceAddress, "v08s");
                } else if (deviceName.equalsIgnoreCase("v09")) {
                    activity.addScanResult(searchResult, deviceAddress, "v09");
                } else if (deviceName.equalsIgnoreCase("v09s")) {
                    activity.addScanResult(searchResult, deviceAddress, "v09s");
                } else if (deviceName.equalsIgnoreCase("v10")) {
                    activity.addScanResult(searchResult, deviceAddress, "v10");
                } else if (deviceName.equalsIgnoreCase("v11")) {
                    activity.addScanResult(searchResult, deviceAddress, "v11");
                } else if (deviceName.equalsIgnoreCase("v12")) {
                    activity.addScanResult(searchResult, deviceAddress, "v12");
                } else if (deviceName.equalsIgnoreCase("v12c")) {
                    activity.addScanResult(searchResult, deviceAddress, "v12c");
                } else {
                    activity.addScanResult(searchResult, deviceAddress, "other");
                }
                Logger.i(activity.tag, "size=" + activity.deviceList.size());
                // The list is sorted before the adapter is built. The pages and the list that the
                // click listeners index into then share one order.
                Collections.sort(activity.deviceList, activity.new ScanResultComparator());
                activity.adapter = new DevicePagerAdapter(activity, activity.deviceList);
                activity.adapter.setListener(new DeviceScanAdapterClickListener(this));
                activity.deviceStackView.setAdapter(activity.adapter);
            }
        }
    }

    /**
     * A normal stop and a cancel are handled alike; both end the animation that onSearchStarted
     * began.
     */
    @Override
    public void onSearchStopped() {
        Logger.i(activity.tag, "onSearchStopped");
        activity.stopScanAnimation();
    }

    @Override
    public void onSearchCanceled() {
        Logger.i(activity.tag, "onSearchCanceled");
        activity.stopScanAnimation();
    }
}
