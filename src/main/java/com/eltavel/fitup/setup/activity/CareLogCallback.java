/*
 * Response listener for CareActivity requests whose only effect is logging the successful response
 * body; completion and errors are ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class CareLogCallback implements ResponseListener {
    final CareActivity activity;

    CareLogCallback(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.log("CareActivity", "response=" + json);
    }

    @Override
    public void onError(String msg) {

    }
}
