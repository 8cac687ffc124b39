/*
 * Stores the device's social-message support data in DeviceSettings and uses its phone entry to
 * switch MyApplication's phone listener on or off.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class ScanDeviceSocialMsgListener implements ISocialMsgDataListener {

    final ScanDeviceActivity activity;

    ScanDeviceSocialMsgListener(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
        DeviceSettings.getInstance().setSocialMsgData(functionSocailMsgData);
        // A null payload is still stored first, then the method returns without touching the phone
        // listener.
        if (functionSocailMsgData == null) return;
        // Only SUPPORT_OPEN registers the listener; every other phone status unregisters it.
        if (functionSocailMsgData.getPhone()
                == EFunctionStatus.SUPPORT_OPEN) {
            ((MyApplication) activity.getApplication()).regiestPhoneListener();
        } else {
            ((MyApplication) activity.getApplication()).unRegiestPhoneListener();
        }
    }
}
