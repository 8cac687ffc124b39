/*
 * Row action for CareActivity's reviews list of invitations the user has sent. The agree action
 * withdraws the invitation with a flag-false SendCareBean and removes the row. Info and delete do
 * nothing.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.MyCareActionListener;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

class CareRemoveListener implements MyCareActionListener {
    final CareActivity activity;

    CareRemoveListener(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoClick(int position) {

    }

    @Override
    public void onAgreeClick(int position) {
        //取消关注
        UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        if (uirb != null) {
            // The row is looked up before the removal below; position must be a valid reviews
            // index.
            QueryMyCareBean qmcb = activity.reviews.get(position);
            SendCareBean scb = new SendCareBean();
            scb.setUserID(uirb.getUserID());
            scb.setSessionID(uirb.getSessionID());
            scb.setFollowee(qmcb.getFollowee().getUserID());
            scb.setFlag(false);
            activity.sendCareRequest(scb);
        }
        // Local removal happens whether or not the request was sent.
        activity.reviews.remove(position);
        activity.reviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {

    }
}
