/*
 * Logs the state code reported after a write under the SmsRemindSetting tag at debug level. It
 * takes no other action.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;

class WriteStateLogListener implements IBleWriteResponse {

    final SmsRemindSettingActivity activity;

    WriteStateLogListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int i) {
        Logger.debug("SmsRemindSetting", "state=" + i);
    }
}
