/*
 * After a CareActivity request succeeds with result_code 0, reloads the logged-in user's
 * information. It does this by passing a UserInfoRequestBean with the stored user and session IDs
 * to requestUserInfo. Any other reply, or an error, changes nothing.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;

class CareRefreshCallback implements ResponseListener {
    final CareActivity activity;

    CareRefreshCallback(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.log("CareActivity", "response=" + json);
        Gson gson = new Gson();
        BaseResultBean brb = gson.fromJson(json, BaseResultBean.class);
        // A null parse or a non-zero code skips the refresh silently.
        if (brb != null && brb.getResult_code() == 0) {
            //重新刷新用户信息
            UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
            // With no user in MyApplication there are no IDs to send, so the refresh is skipped.
            if (uirb != null) {
                UserInfoRequestBean uirb2 = new UserInfoRequestBean();
                uirb2.setUserID(uirb.getUserID());
                uirb2.setSessionID(uirb.getSessionID());
                activity.requestUserInfo(uirb2);
            }
        }
    }

    @Override
    public void onError(String msg) {

    }
}
