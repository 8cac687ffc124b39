/*
 * Handles the server reply to a password-reset request from ResetPwdActivity. The body is parsed
 * with Gson into BaseResultBean. A result code of 0 closes the activity and opens
 * ResetPwdSuccessActivity. A null parse, any other code or a transport error shows the
 * reset-failure toast. onDone does nothing, so no progress indicator is handled here.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;

class ResetPwdResponseListener implements ResponseListener {

    final ResetPwdActivity activity;

    ResetPwdResponseListener(ResetPwdActivity activity) { this.activity = activity; }

    @Override
    public void onDone() {}

    @Override
    public void onSuccess(String msg) {
        Logger.info("ResetPwdActivity", "response=" + msg);
        Gson gson = new Gson();
        BaseResultBean resultBean = gson.fromJson(msg, BaseResultBean.class);
        if (resultBean == null || resultBean.getResult_code() != 0) {
            activity.showInfoToast(activity.getString(R.string.app_reset_pwd_fail));
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ResetPwdSuccessActivity.class);
            activity.finish();
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String msg) {
        activity.showInfoToast(activity.getString(R.string.app_reset_pwd_fail));
    }
}
