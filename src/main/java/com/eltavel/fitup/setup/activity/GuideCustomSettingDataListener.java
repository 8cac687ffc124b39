/*
 * Band callback for FunctionGuideActivity. On a successful custom setting it shows a toast, copies
 * the detection and find-phone fields into the setting object cached by the DeviceSettings
 * singleton, and switches the application's find-phone listener to match. Because the cached
 * object is changed in place, it merges the result rather than replacing it.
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

/**
 * Merges a successful custom setting result into the cached setting and registers or unregisters
 * the find-phone listener.
 */
class GuideCustomSettingDataListener implements ICustomSettingDataListener {
    final FunctionGuideActivity activity;

    GuideCustomSettingDataListener(FunctionGuideActivity functionGuideActivity) {
        this.activity = functionGuideActivity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        // Null data and any status other than SETTING_SUCCESS are ignored.
        if (customSettingData != null) {
            // Every non-null result is logged, whether or not it succeeded.
            Logger.info(activity.TAG, customSettingData.toString());
            if (customSettingData.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
                // The toast is shown before the cache is checked, so success is reported even when
                // no cached setting exists and nothing is stored.
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
                CustomSettingData existingSetting = DeviceSettings.getInstance().getCustomSetting();
                // Only the five listed fields are copied, and other cached fields keep their
                // values. With no cached setting nothing is stored and the listener is left as it
                // was.
                if (existingSetting != null) {
                    existingSetting.setOpenAutoHeartDetect(customSettingData.isOpenAutoHeartDetect());
                    existingSetting.setOpenAutoBpDetect(customSettingData.isOpenAutoBpDetect());
                    existingSetting.setAutoBpDetect(customSettingData.getAutoBpDetect());
                    existingSetting.setAutoHeartDetect(customSettingData.getAutoHeartDetect());
                    existingSetting.setFindPhoneUi(customSettingData.getFindPhoneUi());
                    // Only SUPPORT_OPEN registers the listener; every other status unregisters it.
                    if (customSettingData.getFindPhoneUi() == EFunctionStatus.SUPPORT_OPEN) {
                        ((MyApplication) activity.getApplication()).registerFindPhoneListener();
                    } else {
                        ((MyApplication) activity.getApplication()).unRegisterFindPhoneListener();
                    }
                }
            }
        }
    }
}
