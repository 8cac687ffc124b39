/*
 * Response callback for a write command. It only logs the state code it receives, tagged
 * "HomeFragment".
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class WriteResponseListener implements IBleWriteResponse {
    final HomeFragment fragment;

    WriteResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int state) {
        Logger.log("HomeFragment", "write state=" + state);
    }
}
