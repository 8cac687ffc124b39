/*
 * Listener for the sport upload request from SportFinishActivity. Success and error both log the
 * server's reply and close the progress indicator, so it is dismissed whichever way the request
 * ends; onDone does nothing.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SportUploadCallback implements ResponseListener {
    final SportFinishActivity activity;

    SportUploadCallback(SportFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("SportFinishActivity", "uploadSportResponse=" + result);
        this.activity.dismissProgress();
    }

    @Override
    public void onError(String result) {
        Logger.log("SportFinishActivity", "uploadSportResponseFail" + result);
        this.activity.dismissProgress();
    }
}
