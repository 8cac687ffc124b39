/*
 * Draws the heart, blood-pressure and find-phone rows of the switch screen from a custom-setting
 * reading. Every function follows the same rule: UNSUPPORT hides its row; otherwise the row is
 * shown and its switch is checked only for SUPPORT_OPEN. Only views change here; nothing is stored
 * in DeviceSettings.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

class CustomSettingStatusListener implements ICustomSettingDataListener {

    final SwitchControlActivity activity;

    CustomSettingStatusListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSettingDataChange(CustomSettingData customSettingData) {
        Logger.info("SwitchControlActivity", "customSettingData=" + customSettingData);
        EFunctionStatus autoHeartDetect = customSettingData.getAutoHeartDetect();
        EFunctionStatus autoBpDetect = customSettingData.getAutoBpDetect();
        EFunctionStatus findPhoneUi = customSettingData.getFindPhoneUi();

        // GONE removes the row from layout, so the rows below move up instead of leaving a gap.
        if (autoHeartDetect == EFunctionStatus.UNSUPPORT) {
            activity.heartRow.setVisibility(View.GONE);
        } else {
            activity.heartRow.setVisibility(View.VISIBLE);
            // Any supported state other than SUPPORT_OPEN leaves the switch unchecked. A
            // setChecked that changes the state also calls any change listener attached to that
            // switch at that moment.
            if (autoHeartDetect == EFunctionStatus.SUPPORT_OPEN) {
                activity.heartSwitch.setChecked(true);
            } else {
                activity.heartSwitch.setChecked(false);
            }
        }

        if (autoBpDetect == EFunctionStatus.UNSUPPORT) {
            activity.bpRow.setVisibility(View.GONE);
        } else {
            activity.bpRow.setVisibility(View.VISIBLE);
            if (autoBpDetect == EFunctionStatus.SUPPORT_OPEN) {
                activity.bpSwitch.setChecked(true);
            } else {
                activity.bpSwitch.setChecked(false);
            }
        }

        if (findPhoneUi == EFunctionStatus.UNSUPPORT) {
            activity.findPhoneRow.setVisibility(View.GONE);
        } else {
            activity.findPhoneRow.setVisibility(View.VISIBLE);
            if (findPhoneUi == EFunctionStatus.SUPPORT_OPEN) {
                activity.findPhoneSwitch.setChecked(true);
            } else {
                activity.findPhoneSwitch.setChecked(false);
            }
        }

    }

}
