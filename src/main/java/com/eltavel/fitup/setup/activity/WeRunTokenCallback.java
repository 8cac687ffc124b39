/*
 * Handles the token response for the WeRun bind. onDone shows a progress display and disables
 * bindButton. onSuccess parses the JSON body with Gson and, given an access token, passes it with
 * the stored authorization code to WeRunActivity.bindWechatDevice. Every other outcome dismisses
 * the progress display, shows the bind-failure toast and re-enables the button: an empty body, a
 * null parse result, a missing token, or onError.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.GetTokenResultBean;
import com.eltavel.fitup.utils.Logger;

/**
 * Callback for WeRun token response
 */
class WeRunTokenCallback implements ResponseListener {

    private final WeRunActivity activity;
    /**
     * The authorization code supplied by the caller, kept only to be passed on to
     * bindWechatDevice.
     */
    private final String authCode;

    WeRunTokenCallback(WeRunActivity activity, String authCode) {
        this.activity = activity;
        this.authCode = authCode;
    }

    @Override
    public void onDone() {
        Logger.log("WeRunActivity", "onStart");
        activity.showProgress("");
        activity.bindButton.setEnabled(false);
    }

    @Override
    public void onSuccess(String response) {
        // The response carries the access token, so it is not logged
        Logger.log("WeRunActivity", "onSuccess");
        // A null body and an empty body both count as failure, and Gson is never called on them.
        if (response != null && !response.isEmpty()) {
            Gson gson = new Gson();
            GetTokenResultBean getTokenResultBean = gson.fromJson(response, GetTokenResultBean.class);

            // Gson can return null, for example for the JSON literal null, so the parse result is
            // checked before use.
            if (getTokenResultBean != null) {
                Logger.log("WeRunActivity", "token is not null");
                String accessToken = getTokenResultBean.getAccess_token();

                if (accessToken != null) {
                    Logger.log("WeRunActivity", "accessToken is  not null");
                    // On success, the progress display and the disabled button are left as they
                    // are. bindWechatDevice continues the bind with the token and the authorization
                    // code passed to the constructor.
                    activity.bindWechatDevice(accessToken, "24573", authCode);
                } else {
                    // The body parsed but had no access_token; the handling is the same as on
                    // every other failure path.
                    Logger.log("WeRunActivity", "accessToken is null");
                    activity.dismissProgress();
                    activity.showInfoToast(activity.getString(R.string.app_bind_fail));
                    activity.bindButton.setEnabled(true);
                }
            } else {
                Logger.log("WeRunActivity", "token is null");
                activity.dismissProgress();
                activity.showInfoToast(activity.getString(R.string.app_bind_fail));
                activity.bindButton.setEnabled(true);
            }
        } else {
            Logger.log("WeRunActivity", "response is empty");
            activity.dismissProgress();
            activity.showInfoToast(activity.getString(R.string.app_bind_fail));
            activity.bindButton.setEnabled(true);
        }
    }

    /**
     * On a request error the message is neither shown nor logged; the user sees only the generic
     * bind-failure toast.
     */
    @Override
    public void onError(String message) {
        Logger.log("WeRunActivity", "onFail");
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_bind_fail));
        activity.bindButton.setEnabled(true);
    }
}
