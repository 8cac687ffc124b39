/*
 * Sends the quick-setting duration to the watch when the sync switch is turned on and the device
 * is connected; turning the switch off sends nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.evmero.protocol.model.settings.CountDownSetting;

class TimerAutoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimerSettingActivity activity;

    TimerAutoCheckListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if(((MyApplication)activity.getApplication()).getMyDevices().isConnect()){
                int hour = activity.parseTimeUnit(activity.quickHourText);
                int minute = activity.parseTimeUnit(activity.quickMinuteText);
                int second = activity.parseTimeUnit(activity.quickSecondText);
                // For example, if the parsed parts are 1, 30 and 5, the total is 3600 + 1800 + 5 =
                // 5405 seconds.
                int startValue = (60 * 60 * hour + minute * 60 + second);
                CountDownSetting setting = new CountDownSetting(startValue, activity.syncPending, true);
                activity.syncCountDown(setting);
            }else{
                // Resetting the switch fires this listener again with false, which the outer check
                // ignores.
                activity.syncSwitch.setChecked(false);
                activity.showInfoToast(activity.getString(R.string.app_device_unconnect));
            }

        }
    }
}
