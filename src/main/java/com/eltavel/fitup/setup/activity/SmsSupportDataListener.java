/*
 * Handles a social-message support reply for the SMS reminder screen. It shows a success toast,
 * caches the data in DeviceSettings and redraws the switches from it.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

class SmsSupportDataListener implements ISocialMsgDataListener {

    final SmsRemindSettingActivity activity;

    SmsSupportDataListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
        Logger.debug("SmsRemindSetting", "msg=" + functionSocailMsgData.toString());
        activity.showSuccessToast(activity.getString(R.string.app_setting_success));
        DeviceSettings.getInstance().setSocialMsgData(functionSocailMsgData);
        // Listeners are cleared before applySocialMsgData and set again after it. That way the
        // redrawn switch states are not taken as user toggles that would send new writes.
        activity.clearSwitchListeners();
        activity.applySocialMsgData(functionSocailMsgData, false);
        activity.setSwitchListeners();
    }
}
