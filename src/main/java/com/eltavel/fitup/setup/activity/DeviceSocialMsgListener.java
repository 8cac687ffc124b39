/*
 * Caches the device's social message support data in DeviceSettings. Its phone status then turns
 * the application's phone listener on or off.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class DeviceSocialMsgListener implements ISocialMsgDataListener {
    final DeviceActivity deviceActivity;

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
        if (socailMsgData != null) {
            Logger.log("DeviceActivity", "functionSocailMsgData=" + socailMsgData.toString());
            DeviceSettings.getInstance().setSocialMsgData(socailMsgData);
            // Only SUPPORT_OPEN registers the phone listener. SUPPORT_CLOSE, UNSUPPORT or any
            // other value unregisters it, so each report sets the state afresh.
            if (socailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                ((MyApplication) deviceActivity.getApplication()).regiestPhoneListener();
            } else {
                ((MyApplication) deviceActivity.getApplication()).unRegiestPhoneListener();
            }
        }
    }

    DeviceSocialMsgListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
