/*
 * Runs ten seconds after a reported disconnect and rescans for the stored MAC when the device is
 * still known, unconnected and has a MAC.
 */
package com.eltavel.fitup.services;

class ConnectRetryTask implements Runnable {
    final ConnectStatusListener listener;

    ConnectRetryTask(ConnectStatusListener listener) {
        this.listener = listener;

    }

    @Override
    public void run() {
        if (listener.service.device != null && !listener.service.device.isConnect() && !listener.service.device.getMac().isEmpty()) {
            listener.service.startScan(listener.service.device.getMac());
        }
    }
}
