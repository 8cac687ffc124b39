/*
 * Finishes account binding once the user profile arrives. On result_code 0 it stamps the reply
 * with the session and user IDs captured at construction and stores it in MyApplication and
 * through UserInfoResultDao. It then opens QuickSetupActivity with type 1 when the profile is
 * missing or incomplete, otherwise MainActivity, and finishes BindAccountActivity in both cases. A
 * null parse, a non-zero code or a transport error shows the get-info failure toast and stays on
 * the screen.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;

class UserInfoCallback implements ResponseListener {
    final BindAccountActivity activity;
    final String sessionId;
    final String userId;

    UserInfoCallback(BindAccountActivity activity, String sessionId, String userId) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.userId = userId;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.log("BindAccountActivity", "response=" + json);
        Gson gson = new Gson();
        UserInfoResultBean uirb = gson.fromJson(json, UserInfoResultBean.class);
        if (uirb == null) {
            activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
        } else if (uirb.getResult_code() == 0) {
            // Overwrites any IDs in the reply with those the caller passed. Later requests, such
            // as CareRefreshCallback's, read these IDs back from MyApplication.
            uirb.setSessionID(sessionId);
            uirb.setUserID(userId);
            MyApplication ma = ((MyApplication) activity.getApplication());
            ma.setUirb(uirb);
            // The DAO is created on first use and kept on the activity for reuse.
            if (activity.setupHelper == null) {
                activity.setupHelper = new UserInfoResultDao(activity);
            }
            // Saved before any navigation, so every successful path stores the profile.
            activity.setupHelper.insert(uirb);
            UserInfo userInfo = uirb.getUserinfo();
            // A reply with no profile at all is treated like an incomplete one.
            if (userInfo == null) {
                Intent intent = new Intent();
                intent.setClass(activity, QuickSetupActivity.class);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                activity.finish();
            } else {
                String gender = userInfo.getGender();
                float height = userInfo.getHeight();
                float weight = userInfo.getWeight();
                String birthday = userInfo.getBirthday();
                int step = userInfo.getTargetStep();
                int sleep = userInfo.getTargetSleep();
                // Any missing field sends the user to setup: a null gender or birthday, or a zero
                // height, weight, step target or sleep target. Example: height 170 with weight 0
                // still goes to setup.
                if (gender == null || 0 == height || 0 == weight || birthday == null || 0 == step || 0 == sleep) {
                    Intent intent = new Intent();
                    intent.setClass(activity, QuickSetupActivity.class);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    // A complete profile opens the main screen, and finish() removes the binding
                    // screen so back does not return to it.
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } else {
            //获取账户信息失败
            activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
        }
    }

    @Override
    public void onError(String msg) {
        //获取账户信息失败
        activity.showInfoToast(activity.getString(R.string.app_get_info_fail));
    }
}
