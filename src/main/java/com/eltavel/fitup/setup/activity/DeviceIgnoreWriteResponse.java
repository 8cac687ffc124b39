/*
 * Write response that ignores the result code. It only keeps the DeviceActivity passed in.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.base.IBleWriteResponse;

class DeviceIgnoreWriteResponse implements IBleWriteResponse {
    final DeviceActivity deviceActivity;

    @Override
    public void onResponse(int i) {
    }

    DeviceIgnoreWriteResponse(final DeviceActivity da) {
        deviceActivity = da;
    }
}
