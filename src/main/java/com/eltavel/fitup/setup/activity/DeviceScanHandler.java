/*
 * Handler for DeviceScanActivity that adds no message handling of its own; every message goes to
 * the base Handler.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Handler;
import android.os.Message;

/**
 * DeviceScanActivity 使用的 Handler，消息直接交给父类处理。
 */
class DeviceScanHandler extends Handler {

    final DeviceScanActivity activity;

    @SuppressWarnings("deprecation")
    DeviceScanHandler(DeviceScanActivity activity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the handler must be created on a thread that has one.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
