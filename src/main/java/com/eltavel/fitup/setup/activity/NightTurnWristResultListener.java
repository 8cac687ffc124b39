/*
 * Handles the device's answer to a night wrist-turn write. Success shows a toast and, when refresh
 * is set, redraws the switch screen from the cached settings with listeners detached. Any other
 * status shows a failure toast. The clearFlag argument decides whether selectAll survives the
 * redraw, and selectAll sets the all-button label.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.operate.NightTurnWristOperate;

class NightTurnWristResultListener implements INightTurnWristeDataListener {

    final SwitchControlActivity activity;
    final boolean refresh;
    final boolean clearFlag;

    NightTurnWristResultListener(SwitchControlActivity activity, boolean refresh, boolean clearFlag) {
        this.activity = activity;
        this.refresh = refresh;
        this.clearFlag = clearFlag;
    }

    @Override
    public void onNightTurnWristeDataChange(NightTurnWristeData data) {
        Logger.info("SwitchControlActivity", data.toString());
        if (data.getOprateStauts() == NightTurnWristOperate.NTStatus.SUCCESS) {
            activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            if (refresh) {
                activity.removeListeners();
                activity.applySettings(DeviceSettings.getInstance().getCustomSetting(), DeviceSettings.getInstance().getPwdData());
                activity.addListeners();
                // With clearFlag false, selectAll is forced false and the button shows the
                // close-all text. With clearFlag true, the current selectAll picks the label; for
                // example, true gives the open-all text.
                if (!clearFlag) {
                    activity.selectAll = false;
                }
                if (activity.selectAll) {
                    activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
                } else {
                    activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
                }
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_setting_fail));
        }
    }
}
