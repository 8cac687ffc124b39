/*
 * Handles the countdown timer switch on DeviceActivity by turning the switch state into a
 * CountDownSetting passed to saveCountDownSetting. Without a connected band it opens the scan
 * screen and returns. Enabling with countDownSecond at zero routes to TimerSettingActivity to
 * choose a duration instead of saving.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.CountDownSetting;

/**
 * Only reads countDownSecond from the activity and never writes it; the duration is set elsewhere.
 */
class DeviceCountDownSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceActivity activity;

    DeviceCountDownSwitchListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        // Checked before the switch state, so a missing band never leads to the timer screen or a
        // save.
        if (devices == null || !devices.isConnect()) {
            activity.jumpToDeviceScan();
            return;
        }
        if (isChecked) {
            // A zero duration cannot be enabled directly. The user is told to set a time,
            // TimerSettingActivity opens with 0 seconds and isOpen set, and nothing is saved here.
            if (activity.countDownSecond == 0) {
                activity.showInfoToast(activity.getString(R.string.app_set_normal_second));
                Intent intentTimer = new Intent();
                intentTimer.setClass(activity, TimerSettingActivity.class);
                intentTimer.putExtra("second", 0);
                intentTimer.putExtra("isOpen", true);
                activity.startActivity(intentTimer);
            } else {
                // Example: countDownSecond 300 with the switch on sends a setting of 300 seconds
                // with the open flag true.
                CountDownSetting setting = new CountDownSetting(activity.countDownSecond, true, true);
                activity.saveCountDownSetting(setting);
            }
        } else {
            // Switching off keeps the current duration in the setting, and the field is left
            // untouched, so turning it back on reuses it.
            CountDownSetting setting = new CountDownSetting(activity.countDownSecond, false, true);
            activity.saveCountDownSetting(setting);
        }
    }
}
