/*
 * Receives social-message support data for ResetDevicePwdActivity and only logs it at info level.
 * Unlike the scan screen's handler, it stores nothing and does not touch the phone listener.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.eltavel.fitup.utils.Logger;

class SocialMsgSupportDataLogger implements ISocialMsgDataListener {

    final ResetDevicePwdActivity activity;

    SocialMsgSupportDataLogger(ResetDevicePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
        Logger.info("ResetDevicePwdActivity", "functionSocailMsgData=" + functionSocailMsgData.toString());
    }
}
