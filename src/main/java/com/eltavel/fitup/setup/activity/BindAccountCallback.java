/*
 * Handles the server reply to a bind-account request from BindAccountActivity. A reply that parses
 * with result_code 0 moves on to verifyAccount, using the bound user ID and the account string
 * captured at construction. Any other reply shows a phone or email failure toast, chosen by the
 * activity's flag. The success and error paths both dismiss the progress indicator, while onDone
 * shows it.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.setup.bean.BindAccountBean;
import com.eltavel.fitup.utils.Logger;

class BindAccountCallback implements ResponseListener {
    final BindAccountActivity activity;
    final BindAccountBean bindBean;
    final String account;

    BindAccountCallback(BindAccountActivity activity, BindAccountBean bindBean, String account) {
        this.activity = activity;
        this.bindBean = bindBean;
        this.account = account;
    }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String json) {
        Logger.log("BindAccountActivity", json);
        activity.dismissProgress();
        Gson gson = new Gson();
        BaseResultBean brb = gson.fromJson(json, BaseResultBean.class);
        // Empty JSON text parses to null with Gson, which lands in the failure branch instead of
        // throwing.
        if (brb != null && brb.getResult_code() == 0) {
            activity.verifyAccount(bindBean.getUserID(), account);
        } else {
            //绑定失败
            if (activity.flag) {
                // A true flag selects the phone failure message and a false flag the email one.
                activity.showInfoToast(activity.getString(R.string.app_bind_phone_fail));
            } else {
                activity.showInfoToast(activity.getString(R.string.app_bind_email_fail));
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Only logs and clears progress; the user sees no toast on a transport error.
        Logger.log("BindAccountActivity", "bind account fail");
        activity.dismissProgress();
    }
}
