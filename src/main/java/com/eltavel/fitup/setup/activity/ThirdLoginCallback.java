/*
 * Handles the server's reply to a third-party platform login. Code 25 opens the bind-account
 * screen with the returned IDs. Code 0 has the activity fetch the profile. Any other code, a null
 * parse result or a network error shows the login-failure toast. onDone shows the progress
 * spinner, and the other two callbacks dismiss it.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.LoginResultBean;
import com.eltavel.fitup.utils.Logger;

/**
 * 第三方登录结果回调
 */
class ThirdLoginCallback implements ResponseListener {

    private final LoginActivity activity;

    ThirdLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // Shows the spinner; onSuccess and onError both dismiss it.
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("LoginActivity", "response=" + result);
        activity.dismissProgress();
        // Gson returns null for an empty reply, and that case falls through to the failure toast
        // below.
        LoginResultBean loginResultBean = new Gson().fromJson(result, LoginResultBean.class);
        if (loginResultBean != null) {
            // Code 25 is a first sign-in with this platform: the new account has no phone or
            // e-mail yet, so one is bound to it first. Unlike password login, no account is saved
            // before fetching the profile.
            if (loginResultBean.getResult_code() == 25) {
                Intent intent = new Intent(activity, BindAccountActivity.class);
                // The flag carries the activity's phoneLoginMode to the bind screen; this activity
                // is left open and is not finished.
                intent.putExtra("flag", activity.phoneLoginMode);
                intent.putExtra("userID", loginResultBean.getUserID());
                intent.putExtra("sessionID", loginResultBean.getSessionID());
                activity.startActivity(intent);
            } else if (loginResultBean.getResult_code() == 0) {
                // 登录成功则获取用户信息
                activity.loginWithAlternateCredentials(loginResultBean.getSessionID(), loginResultBean.getUserID());
            } else {
                // The server's own code is not shown; every unhandled code gets the same generic
                // message.
                activity.showInfoToast(activity.getString(R.string.app_login_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_login_fail));
        }
    }

    @Override
    public void onError(String error) {
        // Only the error text is logged; the user sees the generic failure toast.
        Logger.log("LoginActivity", "third login fail" + error);
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_login_fail));
    }
}
