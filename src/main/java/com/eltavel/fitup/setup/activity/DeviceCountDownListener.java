/*
 * Applies a countdown read from the device to DeviceActivity. On success it stores the watch
 * countdown seconds and sets timerSwitch from the watch UI flag. The switch listener is detached
 * during setChecked so this change does not fire it, and a new CountDownSwitchListener is attached
 * afterward.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;

class DeviceCountDownListener implements ICountDownListener {
    final DeviceActivity deviceActivity;

    @Override
    public void OnCountDownDataChange(CountDownData countDownData) {
        Logger.log("DeviceActivity", countDownData.toString());
        // A failed operation is only logged, and the progress view stays up.
        if (countDownData.isOprateSuccess()) {
            deviceActivity.dismissProgress();
            deviceActivity.countDownSecond = countDownData.getCountDownSecondWatch();
            deviceActivity.timerSwitch.setOnCheckedChangeListener(null);
            if (countDownData.isOpenWatchUI()) {
                deviceActivity.timerSwitch.setChecked(true);
            } else {
                deviceActivity.timerSwitch.setChecked(false);
            }
            deviceActivity.timerSwitch.setOnCheckedChangeListener(new CountDownSwitchListener(this));
        }
    }

    DeviceCountDownListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
