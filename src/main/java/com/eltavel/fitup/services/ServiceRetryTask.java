/*
 * Posted when notifyState reports -1; after 10 seconds it rescans for the device's MAC unless the
 * device is gone, connected or has no MAC.
 */
package com.eltavel.fitup.services;

class ServiceRetryTask implements Runnable {
    final BlueToothConnectService service;

    ServiceRetryTask(BlueToothConnectService service) {
        this.service = service;

    }

    @Override
    public void run() {
        if (service.device != null && !service.device.isConnect() && !service.device.getMac().isEmpty()) {
            service.startScan(service.device.getMac());
        }
    }
}
