/*
 * Caches the device's social-message support flags in DeviceSettings, where NotifycationService
 * and PhoneReceiver read them before forwarding anything.
 */
package com.eltavel.fitup.services;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class SocialMsgListener implements ISocialMsgDataListener {
    final BlueToothConnectService service;

    SocialMsgListener(BlueToothConnectService service) {
        this.service = service;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) {
        if (data != null) {
            DeviceSettings.getInstance().setSocialMsgData(data);
            // Call alerts follow the phone flag: SUPPORT_OPEN registers the application's phone
            // listener, and every other status unregisters it.
            if (data.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                ((MyApplication) service.getApplication()).regiestPhoneListener();
            } else {
                ((MyApplication) service.getApplication()).unRegiestPhoneListener();
            }
        }
    }

}
