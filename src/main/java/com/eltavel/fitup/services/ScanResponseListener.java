/*
 * Watches one scan for a single MAC. When the scan reports that address, it sets deviceFound,
 * stops scanning and connects; when a scan stops without a match and reconnecting is allowed, it
 * schedules a ScanRetryTask to scan again after 10 seconds.
 */
package com.eltavel.fitup.services;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.utils.Logger;

class ScanResponseListener implements SearchResponse {

    final String targetMac;
    final BlueToothConnectService service;

    ScanResponseListener(BlueToothConnectService service, String targetMac) {
        this.service = service;
        this.targetMac = targetMac;
    }

    @Override
    public void onSearchStarted() {
        Logger.log("BlueToothConnectService", "scan started");
    }

    @Override
    public void onDeviceFounded(SearchResult device) {
        if (device != null) {
            String address = device.device.getAddress();

            // Exact string equality is used, so the stored MAC must match the reported address
            // letter for letter, including case.
            if (address.equals(targetMac)) {
                Logger.log("BlueToothConnectService", "scan find");
                service.deviceFound = true;
                service.stopScan();
                service.connectDevice(targetMac);
            }
        }
    }

    @Override
    public void onSearchStopped() {
        Logger.log("BlueToothConnectService", "scan stoped");

        // A stop caused by a match also arrives here, but deviceFound is then true, so no rescan
        // is posted.
        if (!service.deviceFound && service.reconnectEnabled) {
            service.handler.postDelayed(new ScanRetryTask(this), 10000);
        }
    }

    @Override
    public void onSearchCanceled() {
        Logger.log("BlueToothConnectService", "scan canceled");
    }
}
