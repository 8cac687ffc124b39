/*
 * Stores the device's social-message support data in DeviceSettings. It also toggles the
 * application's phone listener from that data: registered when the phone status is SUPPORT_OPEN,
 * unregistered for any other status.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class SocialMsgListener implements ISocialMsgDataListener {

    final DeviceTypeInfoActivity activity;

    SocialMsgListener(DeviceTypeInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData mFunctionSocailMsgData) {
        // The data is stored even when null. The null check below only guards the listener toggle,
        // which leaves the phone listener unchanged in that case.
        DeviceSettings.getInstance().setSocialMsgData(mFunctionSocailMsgData);
        if(mFunctionSocailMsgData != null){
            if(mFunctionSocailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN){
                MyApplication app = (MyApplication) activity.getApplication();
                app.regiestPhoneListener();
            }else{
                MyApplication app = (MyApplication) activity.getApplication();
                app.unRegiestPhoneListener();
            }
        }
    }


}
