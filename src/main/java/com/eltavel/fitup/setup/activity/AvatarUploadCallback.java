/*
 * Handles the server reply to an avatar upload for UserInfoActivity. It shows a progress
 * indicator, and on reply it dismisses the indicator and parses the JSON. When the result code is
 * 0, it writes the new photo into the application-wide cached user info and persists it before
 * showing a success toast. Any other outcome gives a failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;

class AvatarUploadCallback implements ResponseListener {
    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String content) {
        Logger.log("UserInfoActivity", "response=" + content);
        activity.dismissProgress();
        UpdateAvatarResultBean model = new Gson().fromJson(content, UpdateAvatarResultBean.class);
        // A null parse result, for example from empty content, counts as a failure just like a
        // non-zero code.
        if (model != null && model.getResult_code() == 0) {

            // When the application holds no cached info, nothing is stored or persisted, yet the
            // success toast is still shown.
            UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
            if (uirb != null) {
                UserInfo info = uirb.getUserinfo();
                if (info != null) {
                    info.setProfilePhoto(model.getProfilePhoto());
                } else {
                    info = new UserInfo();
                    info.setProfilePhoto(model.getProfilePhoto());
                    uirb.setUserinfo(info);
                }
                // The DAO is created lazily on the activity and kept there for later calls.
                if (activity.userInfoSaver == null) {
                    activity.userInfoSaver = new UserInfoResultDao(activity);
                }
                activity.userInfoSaver.update(uirb);
            }
            String msg = activity.getString(R.string.app_update_avatar_success);
            activity.showSuccessToast(msg);
        } else {
            String msg = activity.getString(R.string.app_update_avatar_fail);
            activity.showInfoToast(msg);
        }

    }

    @Override
    public void onError(String msg) {
        Logger.log("UserInfoActivity", "msg=" + msg);
        activity.dismissProgress();
        String currentMsg = activity.getString(R.string.app_update_avatar_fail);
        activity.showInfoToast(currentMsg);
    }
}
