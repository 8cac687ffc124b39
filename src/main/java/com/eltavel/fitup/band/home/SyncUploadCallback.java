/*
 * Response listener for the sync-info upload that only writes log lines: a start entry when done
 * fires, the response on success and a failure line on error.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SyncUploadCallback implements ResponseListener {

    final HomeFragment fragment;

    SyncUploadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment", "uploadSyncInfo start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment", "uploadSyncInfo success" + response);

    }

    @Override
    public void onError(String errorMessage) {
        Logger.log("HomeFragment", "uploadSyncInfo fail");
    }
}
