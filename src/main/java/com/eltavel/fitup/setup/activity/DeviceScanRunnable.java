package com.eltavel.fitup.setup.activity;

/**
 * Runnable whose only work is calling startScan on the DeviceScanActivity it holds.
 */
class DeviceScanRunnable implements Runnable {

    final DeviceScanActivity activity;

    DeviceScanRunnable(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startScan();
    }
}
