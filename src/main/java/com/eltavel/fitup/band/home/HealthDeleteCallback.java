/*
 * Receives the result of a health-data delete request and only logs it under the HomeFragment tag,
 * appending the server response on success; onDone does nothing.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class HealthDeleteCallback implements ResponseListener {
    final HomeFragment fragment;

    HealthDeleteCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("HomeFragment", "delete health data success" + response);
    }

    @Override
    public void onError(String error) {
        Logger.log("HomeFragment", "delete health data fail");
    }
}
