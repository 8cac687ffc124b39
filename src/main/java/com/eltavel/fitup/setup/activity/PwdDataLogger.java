/*
 * Listens for password data from the device and only logs it at info level under the
 * ResetDevicePwdActivity tag. The password status is not acted on here.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.eltavel.fitup.utils.Logger;

class PwdDataLogger implements IPwdDataListener {

    final ResetDevicePwdActivity activity;

    PwdDataLogger(ResetDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        Logger.info("ResetDevicePwdActivity", "pwdData=" + pwdData.toString());
    }
}
