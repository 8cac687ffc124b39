/*
 * Handles the device's password-check reply. A successful check from a device number listed in
 * AppConstants.deviceNums sets flag one, caches the PwdData and asks the activity to read the
 * night wrist-turn state. A successful check from any other number shows a connect-fail toast and
 * disconnects. Whatever the status, the wear row is then drawn from the reply's wear-detect state.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;

class PwdDataListener implements IPwdDataListener {

    final SwitchControlActivity activity;

    PwdDataListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPwdDataChange(PwdData pwdData) {
        Logger.info("SwitchControlActivity", "pwdData=" + pwdData.toString());
        // Both CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as a passed check. Any other status
        // skips straight to the wear row.
        if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS
                || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            int deviceNumber = pwdData.getDeviceNumber();
            if (Arrays.asList(AppConstants.deviceNums).contains(deviceNumber)) {
                // The heart and BP switch listeners check flag one before writing, so until this
                // runs their toggles only show a failure toast.
                DeviceSettings.getInstance().setFlagOne(true);
                DeviceSettings.getInstance().setPwdData(pwdData);
                activity.readNightTurn();
            } else {
                // device not supported: report failure and disconnect
                activity.showInfoToast(activity.getString(R.string.app_connect_fail));
                activity.disconnect();
            }
        }
        // This runs for failed checks too, so the wear row reflects the reply even when flag one
        // stays unset. UNSUPPORT hides the row, and only SUPPORT_OPEN checks the switch.
        EFunctionStatus wearDetectFunction = pwdData.getWearDetectFunction();
        if (wearDetectFunction == EFunctionStatus.UNSUPPORT) {
            activity.wearRow.setVisibility(View.GONE);
        } else {
            activity.wearRow.setVisibility(View.VISIBLE);
            if (wearDetectFunction == EFunctionStatus.SUPPORT_OPEN) {
                activity.wearSwitch.setChecked(true);
            } else {
                activity.wearSwitch.setChecked(false);
            }
        }
    }
}
