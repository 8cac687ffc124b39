/*
 * Applies the sleep value last chosen in the picker: it closes the picker, copies savedSleep into
 * targetSleep and shows it, then persists it. When MyApplication holds a UserInfoResultBean, the
 * value is set on that bean's UserInfo, uploaded with the bean's user and session IDs, and written
 * through UserInfoResultDao. Otherwise only the stored visitor record is updated.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;

class TargetSleepSaveClickListener implements View.OnClickListener {
    final TargetSetActivity activity;

    TargetSleepSaveClickListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSleepPicker();
        activity.targetSleep = activity.savedSleep;
        activity.sleepValue.setText("" + activity.targetSleep);
        UserInfoResultBean uirb = ((MyApplication)activity.getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setTargetSleep(activity.targetSleep);
            } else {
                // A missing UserInfo is created with only the sleep target set and attached to the
                // bean, so it is still uploaded and saved.
                userinfo = new UserInfo();
                userinfo.setTargetSleep(activity.targetSleep);
                uirb.setUserinfo(userinfo);
            }
            UpdateUserInfoBean uuib = new UpdateUserInfoBean();
            uuib.setUserID(uirb.getUserID());
            uuib.setSessionID(uirb.getSessionID());
            uuib.setUserinfo(userinfo);
            activity.uploadUserInfo(uuib);
            // Each DAO is created on the activity the first time it is needed and reused by later
            // taps.
            if (activity.personHelper == null) {
                activity.personHelper = new UserInfoResultDao(activity);
            }
            activity.personHelper.update(uirb);
        } else {
            if (activity.visitInfoLoader == null) {
                activity.visitInfoLoader = new VisitDao(activity);
            }
            VisitInfo visitInfo = activity.visitInfoLoader.loadVisit();
            // If no visitor record exists, the new target is shown on screen but not persisted.
            if (visitInfo != null) {
                visitInfo.setTargetSleep(activity.targetSleep);
                // The visitor record is replaced by clearing it and saving the changed copy.
                activity.visitInfoLoader.clearVisit();
                activity.visitInfoLoader.saveVisit(visitInfo);
            }
        }
    }
}
