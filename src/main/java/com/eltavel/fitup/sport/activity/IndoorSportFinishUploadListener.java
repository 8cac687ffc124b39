/*
 * Receives the result of the indoor sport upload request. It logs the response body or the error
 * message and hides the activity's progress indicator on either outcome.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class IndoorSportFinishUploadListener implements ResponseListener {

    final IndoorSportFinishActivity activity;

    IndoorSportFinishUploadListener(IndoorSportFinishActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDone() {
        // onDone shows the progress indicator with an empty message, and the success and error
        // callbacks dismiss it.
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String responseString) {
        Logger.log("IndoorSportFinishActivity", "uploadSportResponse=" + responseString);
        activity.dismissProgress();
    }

    @Override
    public void onError(String message) {
        Logger.log("IndoorSportFinishActivity", "uploadSportResponseFail" + message);
        activity.dismissProgress();
    }
}
