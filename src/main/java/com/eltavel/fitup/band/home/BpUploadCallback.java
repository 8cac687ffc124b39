/*
 * Receives the server response for a blood pressure upload and only logs each stage under the
 * HomeFragment tag. No state is changed, so a failed upload is neither retried nor marked here.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

/**
 * The fragment reference is held but not read by any method.
 */
class BpUploadCallback implements ResponseListener {
    final HomeFragment homeFragment;

    BpUploadCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment","update bp start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment","bp response="+response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment","update bp fail");
    }
}
