/*
 * Row actions for CareActivity's cared list of followed users. An info tap opens CareInfoActivity
 * with the row's bean as the "cared" extra. The agree action sends an unfollow request when a user
 * is logged in and then drops the row locally; delete does nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Parcelable;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.MyCareActionListener;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

class CareAdapterListener implements MyCareActionListener {
    final CareActivity activity;

    CareAdapterListener(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoClick(int position) {
        Intent intent = new Intent();
        intent.setClass(activity, CareInfoActivity.class);
        // The cast requires the list element to implement Parcelable, or it throws
        // ClassCastException.
        intent.putExtra("cared", (Parcelable) activity.cared.get(position));
        activity.startActivity(intent);
    }

    @Override
    public void onAgreeClick(int position) {
        //删除关注
        UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        if (uirb != null) {
            //调用删除关注接口
            QueryMyCareBean qmcb = activity.cared.get(position);
            SendCareBean scb = new SendCareBean();
            scb.setUserID(uirb.getUserID());
            scb.setSessionID(uirb.getSessionID());
            scb.setFollowee(qmcb.getFollowee().getUserID());
            // A false flag makes this request a removal of the follow.
            scb.setFlag(false);
            activity.sendCareRequest(scb);
        }
        // The row is removed even without a logged-in user, so it disappears locally although
        // nothing was sent; position must still be a valid index.
        activity.cared.remove(position);
        activity.caredAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        
    }
}
