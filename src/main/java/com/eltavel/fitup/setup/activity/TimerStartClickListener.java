/*
 * Starts an app-side countdown from the quick-setting duration when the device is connected,
 * sending it with the flags true and false.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.evmero.protocol.model.settings.CountDownSetting;

class TimerStartClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerStartClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if(((MyApplication)activity.getApplication()).getMyDevices().isConnect()){
            int hour = activity.parseTimeUnit(activity.quickHourText);
            int minute = activity.parseTimeUnit(activity.quickMinuteText);
            int second = activity.parseTimeUnit(activity.quickSecondText);
            int startValue = (60 * 60 * hour + minute * 60 + second);
            // A zero total, for example when all three parts parse to 0, shows a hint and leaves
            // the dialog open.
            if (startValue > 0) {
                CountDownSetting setting = new CountDownSetting(startValue, true, false);
                activity.startCountDown(setting);

                // The dialog closes only after a positive duration is sent; the disconnected path
                // also keeps it open.
                activity.dismissQuickSettingDialog();
            } else {
                String msg = activity.getString(R.string.app_set_second_hint);
                activity.showInfoToast(msg);
            }
        }else{
            activity.showInfoToast(activity.getString(R.string.app_device_unconnect));
        }

    }
}
