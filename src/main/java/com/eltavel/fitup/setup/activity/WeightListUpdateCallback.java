/*
 * Each upload outcome writes one log line under the "WeightListActivity" tag and touches nothing
 * on the activity, so the screen shows no result either way.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

/**
 * Result of uploading a new weight record. Both outcomes are only logged, so the local record
 * stays even if the upload fails.
 */
class WeightListUpdateCallback implements ResponseListener {

    final WeightListActivity activity;

    WeightListUpdateCallback(WeightListActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so nothing runs after either outcome.
     */
    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("WeightListActivity", "response=" + response);
    }

    @Override
    public void onError(String error) {
        Logger.log("WeightListActivity", "update weight fail");
    }
}
