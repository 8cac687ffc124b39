/*
 * Runs 10 seconds after a scan ends without a match and starts a fresh scan if the device is still
 * known, unconnected and has a MAC.
 */
package com.eltavel.fitup.services;

class ScanRetryTask implements Runnable {
    final ScanResponseListener listener;

    ScanRetryTask(ScanResponseListener listener) {
        this.listener = listener;

    }

    @Override
    public void run() {
        if (listener.service.device != null && !listener.service.device.isConnect() && !listener.service.device.getMac().isEmpty()) {
            listener.service.startScan(listener.service.device.getMac());
        }
    }
}
