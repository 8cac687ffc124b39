/*
 * Handles the reply to a device-id request, which is the first step of binding. On a good reply it
 * builds a one-device registration payload and passes it to the activity's uploadDevice; any other
 * reply ends the bind attempt. Each failure path dismisses the progress dialog, shows the
 * bind-failed toast and re-enables the bind button so the user can try again. The success path
 * leaves all three as they are because the bind is still under way.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.DeviceInfo;
import com.eltavel.fitup.setup.bean.GetDeviceIDResultBean;
import com.eltavel.fitup.setup.bean.UploadDeviceBean;
import com.eltavel.fitup.setup.bean.WeRunResultBean;
import com.eltavel.fitup.utils.Logger;

class BindDeviceCallback implements ResponseListener {

    final WeRunActivity activity;
    final String productId;
    final String macAddress;
    final String token;

    BindDeviceCallback(WeRunActivity activity, String productId, String macAddress, String token) {
        this.activity = activity;
        this.productId = productId;
        this.macAddress = macAddress;
        this.token = token;
    }

    @Override
    public void onDone() {
        Logger.log("WeRunActivity", "getDevice onstart");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("WeRunActivity", "getDevice onSuccess" + response);
        if (response == null || response.isEmpty()) {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
            return;
        }
        Gson gson = new Gson();
        GetDeviceIDResultBean getDeviceIDResultBean = gson.fromJson(response, GetDeviceIDResultBean.class);
        if (getDeviceIDResultBean == null) {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
            return;
        }
        WeRunResultBean weRunResultBean = getDeviceIDResultBean.getResp_msg();
        // Both the nested message and its errcode must be present, and errcode must be zero; a
        // missing resp_msg counts as a failure.
        if (weRunResultBean != null && weRunResultBean.getErrcode() == 0) {
            String deviceId = getDeviceIDResultBean.getDeviceid();
            UploadDeviceBean uploadDeviceBean = new UploadDeviceBean();
            uploadDeviceBean.setProduct_id(productId);
            // The device count "1" matches the single entry placed in the device list below.
            uploadDeviceBean.setDevice_num("1");
            uploadDeviceBean.setOp_type("1");
            DeviceInfo[] deviceInfo = new DeviceInfo[1];
            DeviceInfo info = new DeviceInfo();
            info.setId(deviceId);
            // Colons are removed only for the payload, so "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF"; the colon-separated form is still what gets passed to uploadDevice.
            info.setMac(macAddress.replaceAll(":", ""));
            // The remaining fields are fixed settings sent as strings; only id and mac change from
            // one bind to the next.
            info.setConnect_protocol("3");
            info.setAuth_key("");
            info.setClose_strategy("1");
            info.setConn_strategy("1");
            info.setCrypt_method("0");
            info.setAuth_ver("0");
            info.setManu_mac_pos("-1");
            info.setSer_mac_pos("-2");
            info.setBle_simple_protocol("1");

            deviceInfo[0] = info;
            uploadDeviceBean.setDevice_list(deviceInfo);
            activity.uploadDevice(token, uploadDeviceBean, macAddress);
        } else {
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
        }
    }

    @Override
    public void onError(String error) {
        Logger.log("WeRunActivity", "getDevice onFail");
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_bind_fail));
        activity.bindButton.setEnabled(true);
    }
}
