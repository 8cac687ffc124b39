/*
 * Receives the server response for a device function upload and only writes log lines under the
 * HomeFragment tag. Success and error leave all state unchanged, so nothing is retried here.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class DevFuncUploadCallback implements ResponseListener {
    final HomeFragment homeFragment;

    /**
     * Stored but never read by the callbacks.
     */
    DevFuncUploadCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment","update dev fun success start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment","update dev fun success"+response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment","update dev fun fail"+error);
    }
}
