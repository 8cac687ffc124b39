/*
 * Response listener for weight updates whose callbacks only log: the raw response on success and a
 * fixed message on error, while onDone does nothing and no screen state changes.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

/**
 * Callback for weight update response
 */
class WeightUpdateCallback implements ResponseListener {

    private final UserInfoActivity activity;

    WeightUpdateCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // No operation
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("UserInfoActivity", "response=" + response);
    }

    @Override
    public void onError(String message) {
        // The message argument is not included in the log, only the fixed text.
        Logger.log("UserInfoActivity", "update weight fail");
    }
}
