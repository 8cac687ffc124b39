/*
 * Logs the response code of a BLE write made by the reminder screen; the code is not checked and
 * nothing else changes.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class SmsRemindWriteResponseListener implements IBleWriteResponse {
    final SmsRemindSettingActivity activity;

    SmsRemindWriteResponseListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code) {
        Logger.info("SmsRemindSetting", "state =" + code);
    }
}
