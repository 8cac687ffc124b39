/*
 * Handles the device's reply to a custom-setting write. On SETTING_SUCCESS it shows a toast and
 * copies the heart, blood-pressure and find-phone fields from the reply into the setting cached in
 * DeviceSettings. It also starts or stops the application's find-phone listening to match the
 * reply. With refresh set, it then redraws the switch screen from the cache between
 * removeListeners and addListeners, so the redraw does not trigger new writes.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;

class CustomSettingResultListener implements ICustomSettingDataListener {

    final SwitchControlActivity activity;
    final boolean refresh;

    CustomSettingResultListener(SwitchControlActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        if (customSettingData != null) {
            Logger.info("SwitchControlActivity", customSettingData.toString());
            // Any other status is only logged, and a null reply is ignored. Neither case changes
            // the cache or shows a toast.
            if (customSettingData.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
                CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();
                // Only these five fields are copied, and the rest of the cached setting keeps its
                // earlier values. If no setting is cached yet, nothing is copied, but the toast
                // and the redraw still happen.
                if (customSetting != null)
                {
                    customSetting.setOpenAutoHeartDetect(customSettingData.isOpenAutoHeartDetect());
                    customSetting.setOpenAutoBpDetect(customSettingData.isOpenAutoBpDetect());
                    customSetting.setAutoBpDetect(customSettingData.getAutoBpDetect());
                    customSetting.setAutoHeartDetect(customSettingData.getAutoHeartDetect());
                    customSetting.setFindPhoneUi(customSettingData.getFindPhoneUi());
                    // Find-phone listening follows the reply: SUPPORT_OPEN registers the listener
                    // and any other status unregisters it.
                    if (customSettingData.getFindPhoneUi() == EFunctionStatus.SUPPORT_OPEN) {
                        ((MyApplication) activity.getApplication()).registerFindPhoneListener();
                    } else {
                        ((MyApplication) activity.getApplication()).unRegisterFindPhoneListener();
                    }
                }
                // The redraw reads back from DeviceSettings, so it shows the values just copied
                // above.
                if (refresh) {
                    activity.removeListeners();
                    activity.applySettings(DeviceSettings.getInstance().getCustomSetting(), DeviceSettings.getInstance().getPwdData());
                    activity.addListeners();
                    if (activity.selectAll) {
                        activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
                    } else {
                        activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
                    }
                }
            }
        }
    }
}
