/*
 * Reports the outcome of a send-care request from PhoneContractActivity to the user. onDone shows
 * the progress indicator with an empty message, and onSuccess and onError both dismiss it and
 * toast a result. On success, the adapter marks as waiting the row at the activity's
 * selectedIndex, which was set before the request went out.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.api.ResponseListener;

class CareSendResultListener implements ResponseListener {
    final PhoneContractActivity activity;

    CareSendResultListener(PhoneContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String response) {
        activity.dismissProgress();
        Gson gson = new Gson();
        BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
        // A missing result bean or any nonzero result_code counts as failure.
        if (null != resultBean && resultBean.getResult_code() == 0) {
            activity.showSuccessToast(activity.getString(R.string.app_send_care_success));
            activity.adapter.markCareWaiting(activity.selectedIndex);
        } else {
            activity.showInfoToast(activity.getString(R.string.app_send_care_fail));
        }
    }

    @Override
    public void onError(String msg) {
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_send_care_fail));
    }
}
