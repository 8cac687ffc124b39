/*
 * Handles the server reply to a weight deletion by only logging success or failure. The response
 * body is ignored and onDone does nothing, so this callback never updates the screen.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class WeightDeleteCallback implements ResponseListener {

    final WeightListActivity activity;

    WeightDeleteCallback(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("WeightListActivity", "delete weight success");
    }

    @Override
    public void onError(String error) {
        Logger.log("WeightListActivity", "delete weight fail");
    }
}
