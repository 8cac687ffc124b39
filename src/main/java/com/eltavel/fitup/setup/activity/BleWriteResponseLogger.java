/*
 * Logs the integer state the protocol library reports after a BLE write, under the owning
 * FunctionGuideActivity's TAG; nothing is changed or retried.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class BleWriteResponseLogger implements IBleWriteResponse {
    final FunctionGuideActivity activity;

    BleWriteResponseLogger(FunctionGuideActivity functionGuideActivity) {
        this.activity = functionGuideActivity;
    }

    @Override
    public void onResponse(int responseState) {
        Logger.debug(activity.TAG, "state=" + responseState);
    }
}
