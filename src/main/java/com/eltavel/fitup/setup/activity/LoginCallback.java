/*
 * Handles the server's reply to an account-and-password login. The JSON is parsed into a result
 * bean. Code 0 replaces the stored user with these credentials and then asks the activity to fetch
 * the profile with the returned session and user IDs. Code 3 shows a wrong-password toast. Any
 * other code, a null parse result or a network error shows the generic login-failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.LoginResultBean;
import com.eltavel.fitup.setup.dao.UserInfoDao;
import com.eltavel.fitup.utils.Logger;

/**
 * 用户登录结果回调
 */
class LoginCallback implements ResponseListener {

    private final LoginActivity activity;

    /**
     * The credentials are held here so they are saved only after the server accepts them.
     */
    private final String account;
    private final String password;

    LoginCallback(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onDone() {
        // Shows the spinner; onSuccess and onError both dismiss it.
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("LoginActivity", "response" + response);
        activity.dismissProgress();
        // Gson returns null for an empty reply, and that case falls through to the failure toast
        // below.
        LoginResultBean loginResultBean = new Gson().fromJson(response, LoginResultBean.class);
        if (loginResultBean != null) {
            // 登录成功
            if (loginResultBean.getResult_code() == 0) {
                // 清空用户
                UserInfoDao tmu = new UserInfoDao(activity);
                // Whatever user was stored before is cleared first, and only then is this account
                // written.
                tmu.clearUser();

                tmu.saveUser(this.account, this.password);

                // 获取用户资料
                activity.loginWithAlternateCredentials(loginResultBean.getSessionID(), loginResultBean.getUserID());
            } else if (loginResultBean.getResult_code() == 3) {
                activity.showInfoToast(activity.getString(R.string.app_pwd_error));
            } else {
                activity.showInfoToast(activity.getString(R.string.app_login_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_login_fail));
        }
    }

    @Override
    public void onError(String msg) {
        Logger.log("LoginActivity", "msg" + msg);
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_login_fail));
    }
}
