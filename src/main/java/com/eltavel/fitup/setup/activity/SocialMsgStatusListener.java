/*
 * Caches a social-message support reading in DeviceSettings and makes the application's phone
 * listening follow the reading's phone status. SUPPORT_OPEN registers the listener, and any other
 * status unregisters it. A null reading is ignored, and no views are changed.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class SocialMsgStatusListener implements ISocialMsgDataListener {

    final SwitchControlActivity activity;

    SocialMsgStatusListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
        if (functionSocailMsgData != null) {
            Logger.info("SwitchControlActivity", "functionSocailMsgData=" + functionSocailMsgData.toString());
            // Caching happens first and for every non-null reading, whatever the phone status is.
            DeviceSettings.getInstance().setSocialMsgData(functionSocailMsgData);
            if (functionSocailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                ((MyApplication) activity.getApplication()).regiestPhoneListener();
            } else {
                ((MyApplication) activity.getApplication()).unRegiestPhoneListener();
            }
        }
    }

}
