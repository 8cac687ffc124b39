/*
 * Bridges the Nordic DFU library's progress callbacks to UpgradeActivity. Most stages are only
 * logged under the "UpgradeActivity" tag; progress percentages go to the activity's handler as
 * messages, completion is posted to that handler after a delay, and any error asks the activity to
 * retry. The handler is read from the activity at every event, so it must exist before the upgrade
 * starts, and whatever it does with these messages runs on the handler's own thread.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Message;

import com.eltavel.fitup.utils.Logger;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;

/**
 * Forwards DFU progress to the activity's handler and logs each stage.
 */
class UpgradeProgressListener extends DfuProgressListenerAdapter {
    /**
     * Used only for its handler and retryUpgrade; the listener holds no other state.
     */
    final UpgradeActivity activity;

    UpgradeProgressListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        Logger.log("UpgradeActivity","onDeviceConnecting");
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        Logger.log("UpgradeActivity","onDfuProcessStarting");
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        Logger.log("UpgradeActivity","onDfuProcessStarted");
        super.onDfuProcessStarted(deviceAddress);
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {

        // Only percent is forwarded; speed, average speed and the part counts reach the adapter
        // but go no further.
        Logger.log("UpgradeActivity","onProgressChanged-" + percent);

        super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        // The percent travels as a boxed Integer in obj under message 5.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = percent;
        activity.handler.sendMessage(msg);
    }

    /**
     * The connected and DFU-mode stages only call the adapter, without logging.
     */
    @Override
    public void onDeviceConnected(String deviceAddress) {
        super.onDeviceConnected(deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        super.onEnablingDfuMode(deviceAddress);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        super.onFirmwareValidating(deviceAddress);
        Logger.log("UpgradeActivity","onFirmwareValidating");
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        super.onDeviceDisconnecting(deviceAddress);
        Logger.log("UpgradeActivity","onDeviceDisconnecting");
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        super.onDeviceDisconnected(deviceAddress);
        Logger.log("UpgradeActivity","onDeviceDisconnected");
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        super.onDfuCompleted(deviceAddress);
        Logger.log("UpgradeActivity","onDfuCompleted");
        // The completion message 7 is sent 200 ms later through DfuCompleteRunnable.
        activity.handler.postDelayed(new DfuCompleteRunnable(this), 200);
    }


    @Override
    public void onDfuAborted(String deviceAddress) {
        Logger.log("UpgradeActivity",  "onDfuAborted");
        super.onDfuAborted(deviceAddress);
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        // The retry is asked for after the log line and the adapter call, on every error; nothing
        // here counts or limits retries.
        Logger.log("UpgradeActivity","onError=" + error + ",errorType=" + errorType + ",message=" + message);
        super.onError(deviceAddress, error, errorType, message);
        // Every error triggers a retry, whatever its code or type.
        activity.retryUpgrade();
    }
}
