/*
 * Receives the server response for a step upload and only logs the start, the response or the
 * failure under the HomeFragment tag. Nothing is updated or retried here.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class StepUploadCallback implements ResponseListener {
    final HomeFragment homeFragment;

    /**
     * Held as a field though none of the callbacks read it.
     */
    StepUploadCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment","update step start");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment","step response="+response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment","update step fail");
    }
}
