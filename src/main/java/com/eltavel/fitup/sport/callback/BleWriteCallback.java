/*
 * Write-response listener for the band connection that logs each returned response code under the
 * "SportFragment" tag and does nothing else.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class BleWriteCallback implements IBleWriteResponse {
    final SportFragment fragment;

    BleWriteCallback(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int code) {
        Logger.log("SportFragment", "write response " + code);
    }
}
