/*
 * Response listener for the day-data upload that only writes success, with the server response, or
 * failure to the log; the done callback does nothing.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class DayDataUploadCallback implements ResponseListener {

    final HomeFragment fragment;

    DayDataUploadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment", "upload day data success response=" + response);
    }

    @Override
    public void onError(String errorMessage) {
        Logger.log("HomeFragment", "upload day data fail");
    }
}
