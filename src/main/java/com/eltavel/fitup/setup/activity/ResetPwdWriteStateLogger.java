/*
 * Callback for a BLE write from ResetDevicePwdActivity that records the returned state at debug
 * level only. The value is not interpreted and nothing else changes.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.eltavel.fitup.utils.Logger;

class ResetPwdWriteStateLogger implements IBleWriteResponse {

    final ResetDevicePwdActivity activity;

    ResetPwdWriteStateLogger(ResetDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int state) {
        Logger.debug("ResetDevicePwdActivity", "state=" + state);
    }
}
