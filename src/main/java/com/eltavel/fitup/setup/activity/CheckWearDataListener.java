/*
 * Handles the device's answer to a wear-detection change. On an open or close success it shows a
 * success toast and records the new state in the cached PwdData. When built with refresh set, it
 * then redraws the switch screen from the cached settings. The redraw sits between removeListeners
 * and addListeners, so switch states set in code are not taken as user toggles that would send new
 * writes. Any other state is only logged.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.EFunctionStatus;

class CheckWearDataListener implements ICheckWearDataListener {

    final SwitchControlActivity activity;
    final boolean refresh;

    CheckWearDataListener(SwitchControlActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onCheckWearDataChange(CheckWearData checkWearData) {
        Logger.info("SwitchControlActivity", checkWearData.toString());
        if (checkWearData.getCheckWearState() == ECheckWear.OPEN_SUCCESS) {
            activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            PwdData pwdData = DeviceSettings.getInstance().getPwdData();
            // The cached PwdData can be null if no password reply has been stored yet. In that
            // case only the toast is shown and nothing is recorded.
            if (pwdData != null)
                pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
            if (refresh)
            {
                activity.removeListeners();
                activity.applySettings(DeviceSettings.getInstance().getCustomSetting(), DeviceSettings.getInstance().getPwdData());
                activity.addListeners();
                // The all-button label follows selectAll after the redraw: true shows the open-all
                // text and false shows the close-all text.
                if (activity.selectAll) {
                    activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
                } else {
                    activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
                }
            }
        } else {
            // The close branch mirrors the open branch, except that it stores SUPPORT_CLOSE
            // instead of SUPPORT_OPEN.
            if (checkWearData.getCheckWearState()==ECheckWear.CLOSE_SUCCESS){
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
                PwdData pwdData = DeviceSettings.getInstance().getPwdData();
                if (pwdData != null)
                    pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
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
