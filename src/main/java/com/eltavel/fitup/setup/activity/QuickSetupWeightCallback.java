/*
 * Receives the reply to the weight update and only logs it: the response text on success and a
 * fixed message on error, with no UI change and an empty onDone.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class QuickSetupWeightCallback implements ResponseListener {
    final QuickSetupActivity activity;

    QuickSetupWeightCallback(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("QuickSetupActivity","response="+response);
    }

    @Override
    public void onError(String error) {
        Logger.log("QuickSetupActivity","update weight fail");
    }
}
