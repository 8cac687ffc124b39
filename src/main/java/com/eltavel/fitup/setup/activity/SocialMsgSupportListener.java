/*
 * Handles the band's social message support reply. It logs the reply, shows a success toast and
 * stores it in the DeviceSettings singleton.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

class SocialMsgSupportListener implements ISocialMsgDataListener {
    final FunctionGuideActivity activity;

    SocialMsgSupportListener(FunctionGuideActivity functionGuideActivity) {
        this.activity = functionGuideActivity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
        // The toast shows for any reply, since no status in the data is checked. A null reply
        // throws at toString before anything is stored.
        Logger.debug(activity.TAG, "msg=" + functionSocailMsgData.toString());
        activity.showSuccessToast(activity.getString(R.string.app_setting_success));
        DeviceSettings.getInstance().setSocialMsgData(functionSocailMsgData);
    }
}
