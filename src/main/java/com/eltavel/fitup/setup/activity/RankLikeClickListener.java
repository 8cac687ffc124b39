/*
 * Toggles a like on a ranking row. The tapped QueryCareBean flips between liked and not liked, its
 * count moves by one, the adapter redraws, and a LikeBean goes out through RankActivity.sendLike.
 * The local change is made first and stays even if no request is sent. The request is sent only
 * when the application holds a UserInfoResultBean.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.RankAdapter;
import com.eltavel.fitup.setup.bean.LikeBean;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;

class RankLikeClickListener implements RankAdapter.OnRankItemClickListener {
    final RankActivity activity;

    RankLikeClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.careList != null) {
            // Positions at or past the list size are ignored, which avoids an
            // IndexOutOfBoundsException.
            if (position < activity.careList.size()) {
                QueryCareBean queryCareBean = activity.careList.get(position);
                if (queryCareBean.isLiked()) {
                    queryCareBean.setLiked(false);
                    queryCareBean.setLikes(queryCareBean.getLikes() - 1);
                    activity.adapter.notifyDataSetChanged();
                    MyApplication myApplication = (MyApplication) activity.getApplication();
                    UserInfoResultBean uirb = myApplication.getUirb();
                    if (uirb != null) {
                        LikeBean likeBean = new LikeBean();
                        likeBean.setSessionID(uirb.getSessionID());
                        likeBean.setUserID(uirb.getUserID());
                        // The who field gets the tapped row's user id, while sessionID and userID
                        // come from the application's UserInfoResultBean.
                        likeBean.setWho(queryCareBean.getUserID());
                        // Opcode -1 marks an unlike and 1 marks a like; e.g. a liked row with 5
                        // likes drops to 4 and sends -1.
                        likeBean.setOpcode(-1);
                        likeBean.setDatestr(DateUtil2.getCurrentDate());
                        activity.sendLike(likeBean);
                    }
                } else {
                    queryCareBean.setLiked(true);
                    queryCareBean.setLikes(queryCareBean.getLikes() + 1);
                    activity.adapter.notifyDataSetChanged();
                    MyApplication myApplication = (MyApplication) activity.getApplication();
                    UserInfoResultBean uirb = myApplication.getUirb();
                    if (uirb != null) {
                        LikeBean likeBean = new LikeBean();
                        likeBean.setSessionID(uirb.getSessionID());
                        likeBean.setUserID(uirb.getUserID());
                        likeBean.setWho(queryCareBean.getUserID());
                        likeBean.setOpcode(1);
                        likeBean.setDatestr(DateUtil2.getCurrentDate());
                        activity.sendLike(likeBean);
                    }
                }
            }
        }
    }
}
