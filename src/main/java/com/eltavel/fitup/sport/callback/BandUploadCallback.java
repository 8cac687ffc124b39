/*
 * Response listener for a band sport data upload that only writes to the log under the
 * "SportFragment" tag: a begin message from onDone, the raw result on success and a fixed failure
 * message on error.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class BandUploadCallback implements ResponseListener {
    final SportFragment fragment;

    BandUploadCallback(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        Logger.log("SportFragment", "upload band sport data begin");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("SportFragment", result);
    }

    @Override
    public void onError(String error) {
        Logger.log("SportFragment", "upload band sport data fail");
    }
}
