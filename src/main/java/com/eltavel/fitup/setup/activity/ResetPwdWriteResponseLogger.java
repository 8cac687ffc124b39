/*
 * Callback for a BLE write from ResetDevicePwdActivity that only logs the returned state code at
 * info level. No branch depends on the value.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.eltavel.fitup.utils.Logger;

class ResetPwdWriteResponseLogger implements IBleWriteResponse {

    final ResetDevicePwdActivity activity;

    ResetPwdWriteResponseLogger(ResetDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int s) {
        Logger.info("ResetDevicePwdActivity", "state =" + s);
    }
}
