/*
 * Handles the device password dialog on DeviceActivity. Cancel hides the progress dialog and
 * disconnects the device. Input starts password verification along with the phone's 24-hour
 * setting.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog.InputCallback;

class DeviceInputDialogListener implements InputCallback {
    final DeviceActivity deviceActivity;

    @Override
    public void onCancel() {
        deviceActivity.hideProgressDialog();
        deviceActivity.disconnectDevice();
    }

    @Override
    public void onInput(String psd) {
        // An empty entry is ignored, so the progress dialog stays and nothing is sent.
        if (!psd.isEmpty()) {
            deviceActivity.hideProgressDialog();
            deviceActivity.verifyDevicePwd(psd, SystemUtils.is24HourFormat(deviceActivity.getApplicationContext()));
        }
    }

    DeviceInputDialogListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
