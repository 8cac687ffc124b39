/*
 * Response listener for the server-side delete of a sport record. It only logs the start, the
 * result or the failure and changes no state, because the local delete has already been done
 * before the request.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SportDeleteCallback implements ResponseListener {
    final SportStatisticsActivity activity;

    SportDeleteCallback(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        Logger.log("SportStatisticsActivity", "delete sportData start");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("SportStatisticsActivity", "delete sportData result = " + result);
    }

    @Override
    public void onError(String result) {
        Logger.log("SportStatisticsActivity", "delete sportData fail");
    }
}
