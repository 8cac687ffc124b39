/*
 * Handles the heart warning switch on DeviceActivity. With no connected band it opens the scan
 * screen. Otherwise it writes the switch state into heartWarningOpen and sends the activity's
 * current high and low limits in a HeartWaringSetting through saveHeartWarning.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.HeartWaringSetting;

/**
 * Saves the heart warning setting, with the switch state as its flag.
 */
class DeviceHeartWarningSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceActivity activity;

    DeviceHeartWarningSwitchListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        if (devices == null || !devices.isConnect()) {
            activity.jumpToDeviceScan();
            return;
        }
        // Both values being zero counts as unset. In that case 120 and 30 are stored on the
        // activity and reused by later saves.
        if (activity.heartWarningHigh == 0 && activity.heartWarningLow == 0) {
            activity.heartWarningHigh = 120;
            activity.heartWarningLow = 30;
        }
        // Unlike the limits, which change only when both are zero, the open flag is overwritten on
        // every toggle that gets past the connection check.
        activity.heartWarningOpen = isChecked;

        // Example: with unset limits and the switch turned on, the setting carries 120, 30 and
        // true.
        HeartWaringSetting setting = new HeartWaringSetting(activity.heartWarningHigh, activity.heartWarningLow, activity.heartWarningOpen);
        activity.saveHeartWarning(setting);
    }
}
