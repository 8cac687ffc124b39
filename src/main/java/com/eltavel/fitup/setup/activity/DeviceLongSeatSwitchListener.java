/*
 * Handles the sedentary reminder switch on DeviceActivity. With no connected band it opens the
 * scan screen. Otherwise it builds a LongSeatSetting from the activity's start and end times,
 * threshold and the switch state, and passes it to saveLongSeat.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.LongSeatSetting;

class DeviceLongSeatSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceActivity activity;

    DeviceLongSeatSwitchListener(DeviceActivity activity) {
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
        // A zero start hour and zero end hour together count as unset. All five values, including
        // minutes and threshold, are then replaced and stay on the activity for later saves.
        if (activity.longSeatStartHour == 0 && activity.longSeatEndHour == 0) {
            // Example: a first toggle on with everything zero sends 8:00 to 20:00 with threshold
            // 30 and the open flag true.
            activity.longSeatStartHour = 8;
            activity.longSeatStartMinute = 0;
            activity.longSeatEndHour = 20;
            activity.longSeatEndMinute = 0;
            activity.longSeatThreshold = 30;
        }
        // The switch state goes only into the setting; no activity field records it, unlike the
        // heart warning listener.
        LongSeatSetting mLongSeatSetting = new LongSeatSetting(activity.longSeatStartHour, activity.longSeatStartMinute,
                activity.longSeatEndHour, activity.longSeatEndMinute,
                activity.longSeatThreshold, isChecked);
        activity.saveLongSeat(mLongSeatSetting);
    }
}
