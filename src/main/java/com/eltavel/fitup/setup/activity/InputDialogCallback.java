/*
 * Handles the password input dialog. Cancelling closes the dialog and disconnects the device.
 * Entering text closes it and calls confirmPassword again with the typed text and the system
 * 24-hour setting.
 */
package com.eltavel.fitup.setup.activity;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog;

//输入密码对话框
class InputDialogCallback implements ConfirmDialog.InputCallback{
  final DeviceTypeInfoActivity activity;
  final SearchResult result;

    InputDialogCallback(DeviceTypeInfoActivity activity, SearchResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onCancel() {
        activity.dismissDialog();
        activity.disconnectDevice();
    }

    @Override
    public void onInput(String text) {
        // Empty input is ignored, so the dialog stays open until text is entered or the user
        // cancels.
        if(!text.isEmpty()){
            activity.dismissDialog();
            activity.confirmPassword(result, text, SystemUtils.is24HourFormat(activity.getApplicationContext()));
        }
    }
}
