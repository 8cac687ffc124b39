/*
 * Write response that logs the returned state code under the DeviceActivity tag and does nothing
 * else.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class DeviceWriteLogResponse implements IBleWriteResponse {
    final DeviceActivity deviceActivity;

    @Override
    public void onResponse(int i) {
        Logger.log("DeviceActivity", "write state =" + i);
    }

    DeviceWriteLogResponse(final DeviceActivity da) {
        deviceActivity = da;
    }
}
