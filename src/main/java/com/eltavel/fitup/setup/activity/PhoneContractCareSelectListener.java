/*
 * Turns an action on a contact row into a send-care request. It reads the user info held by
 * MyApplication, fills a SendCareBean with that user's ID and session plus the row's phone, and
 * calls sendCare.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.ContactAdapter;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;

class PhoneContractCareSelectListener implements ContactAdapter.ContactListener {
    final PhoneContractActivity activity;

    PhoneContractCareSelectListener(PhoneContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onItemAction(int position, String phone) {
        MyApplication app = (MyApplication) activity.getApplication();
        UserInfoResultBean userInfoResultBean = app.getUirb();
        // Without user info, nothing is sent and selectedIndex keeps its old value.
        if (userInfoResultBean != null) {
            // Saved before the request so that CareSendResultListener can mark this row as waiting
            // when the reply succeeds.
            activity.selectedIndex = position;
            Logger.log("PhoneContractActivity", "pos=" + position);
            SendCareBean bean = new SendCareBean();
            bean.setUserID(userInfoResultBean.getUserID());
            bean.setSessionID(userInfoResultBean.getSessionID());
            bean.setFollowee(phone);
            bean.setFlag(true);
            activity.sendCare(bean);
        }
    }
}
