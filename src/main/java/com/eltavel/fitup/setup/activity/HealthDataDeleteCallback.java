/*
 * Handles the response to deleting health data by logging it only. Success logs the result string,
 * failure logs a fixed message without the error text, and onDone does nothing.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

/**
 * 删除设备健康数据的回调，只记录结果。
 */
class HealthDataDeleteCallback implements ResponseListener {

    final DeviceActivity activity;

    HealthDataDeleteCallback(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String result) {
        Logger.i("DeviceActivity", "delete health data success" + result);
    }

    @Override
    public void onError(String error) {
        Logger.i("DeviceActivity", "delete health data fail");
    }
}
