/*
 * Applies the step target last chosen in the picker and pushes it to every store the screen uses.
 * With an app-wide UserInfoResultBean, it updates that user's UserInfo, uploads it, and saves the
 * bean locally. If a UserInfo already existed, it also sends the band a PersonInfoData built from
 * gender, height, weight, age and the new target. Without the bean, the stored visitor record gets
 * the target instead. On every path, today's entry in SportStepDao then receives the new target.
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
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.ESex;

class TargetStepSaveClickListener implements View.OnClickListener {
    final TargetSetActivity activity;

    TargetStepSaveClickListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dismissStepPicker();
        activity.targetStep = activity.savedStep;
        activity.stepValue.setText("" + activity.targetStep);
        UserInfoResultBean uirb = ((MyApplication)activity.getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                userinfo.setTargetStep(activity.targetStep);
                UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                uuib.setUserID(uirb.getUserID());
                uuib.setSessionID(uirb.getSessionID());
                uuib.setUserinfo(userinfo);
                activity.uploadUserInfo(uuib);
                String sexStr = userinfo.getGender();
                ESex sex;
                // Only the exact string "MALE" maps to MAN; null, lower-case or any other value
                // becomes WOMEN.
                if (sexStr != null && sexStr.equals("MALE"))
                    sex = ESex.MAN;
                else
                    sex = ESex.WOMEN;
                // The int casts truncate height and weight, so 175.9 becomes 175; age is computed
                // from the stored birthday.
                PersonInfoData personInfoData = new PersonInfoData(sex,
                        (int) userinfo.getHeight(),
                        (int) userinfo.getWeight(),
                        DateUtil2.getAgeFromDate(userinfo.getBirthday()),
                        activity.targetStep);
                activity.syncPersonInfo4(personInfoData);
            } else {
                // A UserInfo created here holds only the target, so this branch uploads it but
                // sends nothing to the band.
                UserInfo userInfo = new UserInfo();
                userInfo.setTargetStep(activity.targetStep);
                uirb.setUserinfo(userInfo);
                UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                uuib.setUserID(uirb.getUserID());
                uuib.setSessionID(uirb.getSessionID());
                uuib.setUserinfo(userInfo);
                activity.uploadUserInfo(uuib);
            }
            // The user DAO is created lazily on the activity and reused by later taps.
            if (activity.personHelper == null) {
                activity.personHelper = new UserInfoResultDao(activity);
            }
            activity.personHelper.update(uirb);
        } else {
            if (activity.visitInfoLoader == null) {
                activity.visitInfoLoader = new VisitDao(activity);
            }
            VisitInfo visitInfo = activity.visitInfoLoader.loadVisit();
            // With no visitor record, nothing is stored here, but the daily step entry below is
            // still updated.
            if (visitInfo != null) {
                visitInfo.setTargetStep(activity.targetStep);
                activity.visitInfoLoader.clearVisit();
                activity.visitInfoLoader.saveVisit(visitInfo);
            }
        }
        // This runs after both branches, so today's target is recorded locally even when neither a
        // user bean nor a visitor record exists.
        if (activity.bandManager == null) {
            activity.bandManager = new SportStepDao(activity);
        }
        // The current date string is turned into milliseconds, which is used as the key for
        // today's entry.
        activity.bandManager.updateTarget(DateUtil2.parseDateToMillis(
                DateUtil2.getCurrentDate()), activity.targetStep);
    }
}
