/*
 * Handles the password prompt shown for a scanned device. Cancel closes the dialog and
 * disconnects. A non-empty input closes it and retries confirmPassword with the typed password and
 * the 24-hour setting.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog;

class ScanDevicePasswordDialogCallback implements ConfirmDialog.InputCallback {

    final ScanDeviceActivity activity;
    final SearchResult result;

    ScanDevicePasswordDialogCallback(ScanDeviceActivity activity, SearchResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onCancel() {
        activity.dismissDialog();
        activity.disconnect();
    }

    @Override
    public void onInput(String password) {
        // An empty entry is ignored, and the dialog stays open for another try.
        if (!password.isEmpty()) {
            activity.dismissDialog();
            activity.confirmPassword(result, password, SystemUtils.is24HourFormat(activity.getApplicationContext()));
        }
    }
}
