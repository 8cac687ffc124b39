/*
 * Handles the server reply to a verification-code request from ResetPwdActivity. A parsed result
 * code of 0 starts a ResetPwdCountDownTimer. A null parse, another code or an error shows the
 * send-code failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;

class ResetPwdSendCodeListener  implements ResponseListener {

    final ResetPwdActivity activity;

    ResetPwdSendCodeListener(ResetPwdActivity activity) { this.activity = activity; }

    @Override
    public void onDone() {}

    @Override
    public void onSuccess(String msg) {
        Logger.info("ResetPwdActivity", "reponse=" + msg);
        Gson gson = new Gson();
        BaseResultBean resultBean = gson.fromJson(msg, BaseResultBean.class);
        if (resultBean == null || resultBean.getResult_code() != 0) {
            activity.showInfoToast(activity.getString(R.string.app_send_ver_code_fail));
        } else {
            // The timer runs 60000 ms with 1000 ms ticks, a one-minute lockout. It is stored on
            // the activity and reaches the button through this listener.
            activity.countDownTimer = new ResetPwdCountDownTimer(this, 60000, 1000);
            activity.countDownTimer.start();
        }
    }

    @Override
    public void onError(String msg) {
        activity.showInfoToast(activity.getString(R.string.app_send_ver_code_fail));
    }
}
