/*
 * Sends the duration picked on the watch time picker to the device, keeping the current sync flag;
 * the picker closes first whether or not the device is connected.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.evmero.protocol.model.settings.CountDownSetting;

class TimerWatchStartClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerWatchStartClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissTimePicker();
        if(((MyApplication)activity.getApplication()).getMyDevices().isConnect()){
            int hour = activity.parseTimeUnit(activity.hourText);
            int minute = activity.parseTimeUnit(activity.minuteText);
            int second = activity.parseTimeUnit(activity.secondText);
            // The hour, minute and second come from the picker texts, not the quick-setting ones,
            // and a total of zero is sent as is.
            int startValue = (60 * 60 * hour + minute * 60 + second);

            CountDownSetting setting = new CountDownSetting(startValue, activity.syncPending, true);
            activity.syncCountDown(setting);
        }else{
            activity.showInfoToast(activity.getString(R.string.app_device_unconnect));
        }

    }
}
