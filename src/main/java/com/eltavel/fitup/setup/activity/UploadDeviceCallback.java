/*
 * Handles the reply to the device-registration upload, which is the last step of binding. A bind
 * counts as done only when the top-level errcode is 0 and the first entry of the resp array has
 * errcode 0 or 100002. In that case the MAC is saved to preferences and the button shows the bound
 * text. Every other outcome dismisses progress, shows the bind-failed toast and re-enables the
 * button.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.UploadDeviceInfo;
import com.eltavel.fitup.setup.bean.UploadDeviceResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

class UploadDeviceCallback implements ResponseListener {

    final WeRunActivity activity;
    final String mac;

    /**
     * mac is the device address written to preferences unchanged when the bind succeeds.
     */
    UploadDeviceCallback(WeRunActivity activity, String mac) {
        this.activity = activity;
        this.mac = mac;
    }

    @Override
    public void onDone() {
        Logger.log("WeRunActivity", "uploadDevice onStart");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("WeRunActivity", "uploadDevice onSuccess" + response);
        if (response == null || response.isEmpty()) {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
            return;
        }
        Gson gson = new Gson();
        UploadDeviceResultBean uploadDeviceResultBean = gson.fromJson(response, UploadDeviceResultBean.class);
        // A null bean or any non-zero top-level errcode ends the attempt before the per-device
        // results are read.
        if (uploadDeviceResultBean == null || uploadDeviceResultBean.getErrcode() != 0) {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
            return;
        }
        UploadDeviceInfo[] uploadDeviceInfoArr = uploadDeviceResultBean.getResp();
        if (uploadDeviceInfoArr != null && uploadDeviceInfoArr.length > 0 ) {
            // Only the first entry is checked; any further entries are ignored.
            UploadDeviceInfo info = uploadDeviceInfoArr[0];
            if (info != null && ((info.getErrcode() == 0) || (info.getErrcode() == 100002))) {
                PrefsUtils.saveWeRunBindMac(activity.getApplicationContext(), mac);
                activity.dismissProgress();
                activity.showSuccessToast(activity.getString(R.string.app_bind_success));
                // The button gets the bound label but is not re-enabled, unlike on the failure
                // paths.
                activity.bindButton.setText(activity.getString(R.string.app_binded));

            } else {
                activity.dismissProgress();
                activity.showInfoToast(activity.getString(R.string.app_bind_fail));
                activity.bindButton.setEnabled(true);
            }
        } else {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
        }
    }

    @Override
    public void onError(String error) {
        Logger.log("WeRunActivity", "uploadDevice onFail");
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_bind_fail));
        activity.bindButton.setEnabled(true);
    }
}
