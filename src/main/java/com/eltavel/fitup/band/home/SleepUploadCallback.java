/*
 * Receives the server response for a sleep upload and only writes log lines under the HomeFragment
 * tag. No flags or rows are updated, so nothing is retried here.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SleepUploadCallback implements ResponseListener {
    final HomeFragment homeFragment;

    /**
     * Stored but unread by the callback methods.
     */
    SleepUploadCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment","update sleep start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment","sleep response="+response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment","update sleep fail");
    }
}
