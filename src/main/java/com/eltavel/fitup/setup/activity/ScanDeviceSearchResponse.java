/*
 * Feeds scan results into ScanDeviceActivity's device list. Each new result with a usable name is
 * added, the list is re-sorted with the activity's RssiComparator, and the adapter is refreshed.
 * Start is only logged, while stop and cancel are logged and end the refresh spinner.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.eltavel.fitup.utils.Logger;

import java.util.Collections;

class ScanDeviceSearchResponse implements SearchResponse {

    final ScanDeviceActivity activity;

    ScanDeviceSearchResponse(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchStarted() {
        Logger.debug("ScanDeviceActivity", "scan start");
    }

    @Override
    public void onDeviceFounded(SearchResult result) {
        if (result != null) {
            Logger.debug("ScanDeviceActivity", "scan founded" + result.toString());
            String name = result.getName();
            // Names that are null, empty or the literal text NULL are skipped. Duplicates are
            // detected through contains, so detection depends on SearchResult equality.
            if (name != null && !name.isEmpty() && !name.equals("NULL")
                    && !activity.searchResults.contains(result)) {
                activity.searchResults.add(result);
                Collections.sort(activity.searchResults, activity.new RssiComparator());
                activity.deviceAdapter.notifyDataSetChanged();
            }
        }
        // stopRefresh runs after every found callback, even for a null or skipped result.
        activity.stopRefresh();
    }

    @Override
    public void onSearchStopped() {
        Logger.debug("ScanDeviceActivity", "scan stop");
        activity.stopRefresh();
    }

    @Override
    public void onSearchCanceled() {
        Logger.debug("ScanDeviceActivity", "scan cancel");
        activity.stopRefresh();
    }
}
