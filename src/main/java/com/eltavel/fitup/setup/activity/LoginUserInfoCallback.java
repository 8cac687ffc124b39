/*
 * Handles the user profile response after login. It parses the response with Gson, writes in the
 * session and user IDs from login, and stores the bean both on MyApplication and through
 * UserInfoResultDao. It then passes a sync request and the profile to
 * LoginActivity.syncAfterLogin. A null parse, a nonzero result_code and a transport error all end
 * in the same failure toast, with no sync.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.DowloadSyncInfo;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;

/**
 * 获取用户信息回调
 */
class LoginUserInfoCallback implements ResponseListener {

    private final LoginActivity activity;

    /**
     * Taken from the login response, so the stored profile and the sync request carry the same
     * IDs.
     */
    private final String sessionId;
    private final String userId;

    LoginUserInfoCallback(LoginActivity activity, String sessionId, String userId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.userId = userId;
    }

    /**
     * Empty: this request does not change the progress dialog.
     */
    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("LoginActivity", "response=" + response);
        // A null result from parsing takes the failure branch below.
        UserInfoResultBean userinfoRb = new Gson().fromJson(response, UserInfoResultBean.class);
        if (userinfoRb != null) {
            // 0 is the only code treated as success.
            if (userinfoRb.getResult_code() == 0) {
                // The IDs from the login response are written onto the bean, replacing whatever
                // the profile response carried.
                userinfoRb.setSessionID(sessionId);
                userinfoRb.setUserID(userId);
                MyApplication mai = (MyApplication) activity.getApplication();
                // 保存本次登录信息
                mai.setUirb(userinfoRb);
                // 存储用户信息
                if (activity.thirdPartyAuthService == null) {
                    // The DAO is created lazily and kept on the activity for reuse.
                    activity.thirdPartyAuthService = new UserInfoResultDao(activity);
                }
                // Storage comes before the sync request, so the profile is already saved whatever
                // the sync does.
                activity.thirdPartyAuthService.insert(userinfoRb);
                // 下载同步信息
                final UserInfo userInfo = userinfoRb.getUserinfo();
                DowloadSyncInfo syncIn = new DowloadSyncInfo();
                syncIn.setSessionID(sessionId);
                syncIn.setUserID(userId);
                // Only these four fields are requested in the sync download.
                syncIn.setFieldNames(new String[]{"lastReadMAC", "lastReadT", "lastReadPos", "lastChangedDate"});
                activity.syncAfterLogin(syncIn, userInfo);
            } else {
                activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
        }
    }

    @Override
    public void onError(String error) {
        // The error text is dropped; the user sees only the generic fetch-failure toast.
        activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
    }
}
