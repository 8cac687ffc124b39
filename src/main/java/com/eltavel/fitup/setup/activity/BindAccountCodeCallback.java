/*
 * Handles the reply to a verification-code request on the account binding screen. A parsed result
 * with result_code 0 starts a resend countdown, which is stored in the activity's timer field. A
 * failed parse, a nonzero code or a network error shows a send-failure toast. onDone does nothing.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;

class BindAccountCodeCallback implements ResponseListener {
    final BindAccountActivity activity;

    BindAccountCodeCallback(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("BindAccountActivity", "reponse=" + result);
        BaseResultBean br = (new Gson()).fromJson(result, BaseResultBean.class);
        if (br != null && br.getResult_code() == 0) {
            // The timer runs 2 × 30 × 1000 = 60000 ms and ticks every 1000 ms. It is given this
            // callback so it can reach the activity's button. Any earlier timer in the field is
            // replaced, not cancelled.
            this.activity.timer = new BindAccountCountdownTimer(this, 2 * 30 * 1000L, 1000L);
            this.activity.timer.start();
        } else {
            this.activity.showInfoToast(this.activity.getString(R.string.app_send_ver_code_fail));
        }

    }

    @Override
    public void onError(String message) {
        this.activity.showInfoToast(this.activity.getString(R.string.app_send_ver_code_fail));
    }
}
