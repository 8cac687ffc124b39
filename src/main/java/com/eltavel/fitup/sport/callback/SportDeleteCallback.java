/*
 * Response listener for the server-side delete of a sport record that only logs under the
 * "SportFragment" tag: a start message from onDone, the returned result on success and a fixed
 * failure message on error.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class SportDeleteCallback implements ResponseListener {
    final SportFragment fragment;

    SportDeleteCallback(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        Logger.log("SportFragment", "delete sportData start");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("SportFragment", "delete sportData result = " + result);
    }

    @Override
    public void onError(String error) {
        Logger.log("SportFragment", "delete sportData fail");
    }
}
