/*
 * Bluetooth search response that waits for one device address. When a found device's address
 * equals it exactly, the scan is stopped and a connection to that address is started; every other
 * search event is ignored.
 */
package com.eltavel.fitup.band.home;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

class DeviceSearchCallback implements SearchResponse {

    final HomeFragment fragment;
    final String address;

    DeviceSearchCallback(HomeFragment fragment, String address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public void onSearchStarted() {

    }

    @Override
    public void onDeviceFounded(SearchResult searchResult) {
        if (searchResult != null && searchResult.device.getAddress().equals(address)) {
            fragment.stopScan();
            fragment.connectDevice(address);
        }
    }

    @Override
    public void onSearchStopped() {

    }

    @Override
    public void onSearchCanceled() {

    }
}
