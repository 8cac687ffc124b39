/*
 * Applies a night wrist-turn reading to the switch screen when its status is SUCCESS. It redraws
 * every switch from the cached settings, then sets the light switch to the reported state. Both
 * steps run with listeners detached, so neither sends writes. Any other status is ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.operate.NightTurnWristOperate;

class NightTurnWristDataListener implements INightTurnWristeDataListener {

    final SwitchControlActivity activity;

    NightTurnWristDataListener(SwitchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNightTurnWristeDataChange(NightTurnWristeData data) {
        if (data.getOprateStauts() == NightTurnWristOperate.NTStatus.SUCCESS) {
            activity.removeListeners();
            activity.applySettings(DeviceSettings.getInstance().getCustomSetting(), DeviceSettings.getInstance().getPwdData());
            if (data.isNightTureWirsteStatusOpen()) {
                // An open state clears selectAll, so the all-button then shows the close-all text.
                // A closed state leaves selectAll as it was.
                activity.selectAll = false;
                activity.lightSwitch.setChecked(true);
            } else {
                activity.lightSwitch.setChecked(false);
            }
            // Listeners are attached again only after the light switch is set, so that change is
            // not sent back to the device.
            activity.addListeners();
            if (activity.selectAll) {
                activity.optAllButton.setText(activity.getString(R.string.app_open_all_sms));
            } else {
                activity.optAllButton.setText(activity.getString(R.string.app_close_all_sms));
            }
        }
    }
}
