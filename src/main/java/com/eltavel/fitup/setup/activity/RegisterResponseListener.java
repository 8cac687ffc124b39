/*
 * Handles the server reply to a registration request from RegigerActivity. onDone shows the
 * progress indicator, and both onSuccess and onError dismiss it. onSuccess parses the JSON body
 * with Gson into RegResultBean, and only a result code of 0 leads on to RegSuccessActivity. A null
 * parse, a non-zero code or an error shows the registration-failure toast.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.RegResultBean;
import com.eltavel.fitup.utils.Logger;

class RegisterResponseListener implements ResponseListener {

    final RegigerActivity activity;

    RegisterResponseListener(RegigerActivity activity) { this.activity = activity; }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String msg) {
        Logger.info("RegigerActivity", "response=" + msg);
        activity.dismissProgress();
        Gson gson = new Gson();
        RegResultBean resultBean = gson.fromJson(msg, RegResultBean.class);
        if (resultBean == null) {
            activity.showInfoToast(activity.getString(R.string.app_reg_fail));
        } else {
            if (resultBean.getResult_code() == 0) {
                Intent intent = new Intent();
                intent.setClass(activity, RegSuccessActivity.class);
                // The activity is finished as the success screen starts, so Back from that screen
                // does not return to the registration form.
                activity.finish();
                activity.startActivity(intent);
            } else {
                activity.showInfoToast(activity.getString(R.string.app_reg_fail));
            }
        }
    }

    @Override
    public void onError(String msg) {
        Logger.info("RegigerActivity", "msg=" + msg);
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_reg_fail));
    }
}
