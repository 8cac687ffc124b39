/*
 * Logs the state code reported after a write to the device under the SwitchControlActivity tag. It
 * takes no other action.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class BleWriteLogListener implements IBleWriteResponse {

    final SwitchControlActivity activity;

    BleWriteLogListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int state) {
        Logger.info("SwitchControlActivity", "write state =" + state);
    }
}
