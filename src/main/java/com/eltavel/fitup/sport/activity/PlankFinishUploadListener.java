/*
 * Handles the response to the plank result upload. onDone shows a progress indicator with an empty
 * message, and success or error logs the response and dismisses that indicator.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class PlankFinishUploadListener implements ResponseListener {

    final PlankFinishActivity activity;

    PlankFinishUploadListener(PlankFinishActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String responseString) {
        // The log tag and messages match those of the indoor upload listener, so plank uploads
        // appear under the same tag in the log.
        Logger.log("IndoorSportFinishActivity", "uploadSportResponse=" + responseString);
        activity.dismissProgress();
    }

    @Override
    public void onError(String message) {
        Logger.log("IndoorSportFinishActivity", "uploadSportResponseFail" + message);
        activity.dismissProgress();
    }
}
