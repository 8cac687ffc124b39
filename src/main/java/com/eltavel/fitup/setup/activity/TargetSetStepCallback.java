/*
 * Response listener for TargetSetActivity's API requests that only logs. It records the server
 * message on success and a fixed step-update failure line on error, and does nothing on
 * completion.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class TargetSetStepCallback implements ResponseListener {
    final TargetSetActivity activity;

    TargetSetStepCallback(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(String msg) {
        Logger.log("TargetSetActivity", "response=" + msg);
    }

    @Override
    public void onError(String msg) {
        Logger.log("TargetSetActivity", "update step fail");
    }

    @Override
    public void onDone() {

    }
}
