/*
 * Receives the result of a band sport-data upload and only logs it under the HomeFragment tag: a
 * begin message on onDone, the raw response on success, and a fixed message on failure.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SportUploadCallback implements ResponseListener {
    final HomeFragment fragment;

    SportUploadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onDone() {
        Logger.log("HomeFragment", "upload band sport data begin");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment", response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment", "upload band sport data fail");
    }
}
