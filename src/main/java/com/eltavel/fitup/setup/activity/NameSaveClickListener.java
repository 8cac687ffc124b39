/*
 * Saves an edited name. The trimmed text from nameInput is shown in two views and then written to
 * one of two records. The logged-in user's record held by MyApplication is passed to
 * updateUserInfo and stored through UserInfoResultDao; failing that, the local visitInfo record is
 * stored through VisitDao. The name dialog is closed afterwards in every case.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;

/**
 * Handles name save button click
 */
class NameSaveClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    NameSaveClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, a whitespace-only entry is saved as an empty name.
        final String name = activity.nameInput.getText().toString().trim();
        activity.userIdView.setText(name);
        activity.nickNameView.setText(name);

        final UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        // A non-null result bean takes priority; visitInfo is used only when the bean is null.
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setName(name);
            } else {
                // With no userinfo yet, a new one holding only the name is created and attached to
                // uirb, so uirb carries the change.
                userinfo = new UserInfo();
                userinfo.setName(name);
                uirb.setUserinfo(userinfo);
            }

            final UpdateUserInfoBean bean = new UpdateUserInfoBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            bean.setUserinfo(userinfo);

            activity.updateUserInfo(bean);

            // The DAO is created on first save and kept on the activity for reuse.
            if (activity.userInfoSaver == null) {
                activity.userInfoSaver = new UserInfoResultDao(activity);
            }
            activity.userInfoSaver.update(uirb);
        } else if (activity.visitInfo != null) {
            activity.visitInfo.setName(name);
            if (activity.visitInfoStore == null) {
                activity.visitInfoStore = new VisitDao(activity);
            }
            activity.visitInfoStore.updateVisit(activity.visitInfo);
        }

        // This runs on all three paths, including when neither record exists and nothing is saved.
        activity.dismissNameDialog();
    }
}
