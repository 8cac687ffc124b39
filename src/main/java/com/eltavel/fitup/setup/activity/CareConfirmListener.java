/*
 * Answers incoming follow invitations held in CareActivity's argees list. Both actions build a
 * ConfirmCareBean from the logged-in user's IDs and the inviter's follower ID and pass it to
 * confirmCare. onAgreeClick sends agree=false and removes the row, while onDeleteClick sends
 * agree=true. Without a logged-in user nothing is sent.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.MyCareActionListener;
import com.eltavel.fitup.setup.bean.ConfirmCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

class CareConfirmListener implements MyCareActionListener {
    final CareActivity activity;

    CareConfirmListener(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoClick(int position) {

    }

    @Override
    public void onAgreeClick(int position) {
        //拒绝邀请
        UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        if (uirb != null) {
            ConfirmCareBean ccb = new ConfirmCareBean();
            ccb.setUserID(uirb.getUserID());
            ccb.setSessionID(uirb.getSessionID());
            // The row is read before the removal below; position must index argees.
            ccb.setFollower(activity.argees.get(position).getFollower().getUserID());
            ccb.setAgree(false);
            activity.confirmCare(ccb);
        }
        // Removed even when no user is logged in, so a decline can vanish locally without reaching
        // the server.
        activity.argees.remove(position);
        activity.argeeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        //同意邀请
        UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        // Without a logged-in user, accepting has no effect at all.
        if (uirb != null) {
            ConfirmCareBean ccb = new ConfirmCareBean();
            ccb.setUserID(uirb.getUserID());
            ccb.setSessionID(uirb.getSessionID());
            ccb.setFollower(activity.argees.get(position).getFollower().getUserID());
            ccb.setAgree(true);
            // Accepting keeps the row in argees; only declining removes it here.
            activity.confirmCare(ccb);
        }
    }
}
