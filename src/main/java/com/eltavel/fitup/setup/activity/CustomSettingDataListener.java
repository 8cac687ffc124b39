/*
 * Handles custom-setting replies from the device. Each reply is logged. On a successful write, a
 * toast is shown and the returned secondsWatch value is copied into the custom setting cached by
 * DeviceSettings.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;

class CustomSettingDataListener implements ICustomSettingDataListener {
        final DeviceActivity activity;

        CustomSettingDataListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void OnSettingDataChange(CustomSettingData arg0) {

//字段有 secondsWatch
            Logger.log("DeviceActivity", arg0.toString());

            if (arg0.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));

                // With no cached custom setting, only the toast appears; other statuses are logged
                // and otherwise ignored.
                CustomSettingData csd =DeviceSettings.getInstance().getCustomSetting();
                if(csd!=null) {
                    csd.setSecondsWatch(arg0.getSecondsWatch());
                }

            }

        }
    }
