/*
 * Handles the device's reply to a watch countdown setting. On success it shows a toast, stores and
 * displays the watch-side seconds, and toggles the start button. On failure it only shows a toast
 * and leaves the stored value unchanged.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.UnitConverter;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;

class TimerSettingResultListener implements ICountDownListener {
    final TimerSettingActivity activity;

    TimerSettingResultListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnCountDownDataChange(CountDownData countDownData) {
        if (countDownData.isOprateSuccess()) {
            String msg = activity.getString(R.string.app_setting_success);
            activity.showSuccessToast(msg);
            activity.countdownSeconds = countDownData.getCountDownSecondWatch();
            activity.deviceTimeValue.setText(UnitConverter.formatDuration(activity.countdownSeconds));
            // A zero duration keeps the start button disabled, so this button cannot start a
            // countdown of nothing.
            if (activity.countdownSeconds == 0) {
                activity.startTimerButton.setEnabled(false);
            } else {
                activity.startTimerButton.setEnabled(true);
            }

        } else {
            String msg = activity.getString(R.string.app_setting_fail);
            activity.showInfoToast(msg);
        }
    }
}
