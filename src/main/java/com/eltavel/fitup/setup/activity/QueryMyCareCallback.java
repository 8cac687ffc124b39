/*
 * Rebuilds CareActivity's three relationship lists from the follow-query reply. On result_code 0
 * it clears cared, reviews and argees, then puts a synthetic CONFIRMED entry for the logged-in
 * user first in cared. Each returned CONFIRMED entry goes to cared unless its followee is the
 * user. Other entries go to argees when the followee is the user and to reviews otherwise. Finally
 * it shows or hides the two invitation sections and refreshes all three adapters; errors are only
 * logged.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareResultBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;

class QueryMyCareCallback implements ResponseListener {
    final CareActivity activity;

    QueryMyCareCallback(CareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String json) {
        Logger.log("CareActivity", "response=" + json);
        Gson gson = new Gson();
        QueryMyCareResultBean qmcrb = gson.fromJson(json, QueryMyCareResultBean.class);
        if (qmcrb != null && qmcrb.getResult_code() == 0) {
            //查询关注成功
            activity.cared.clear();
            activity.reviews.clear();
            activity.argees.clear();
            UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
            // Used below to keep the user's own entry out of cared, since the self row is added
            // separately.
            String userID = "";
            if (uirb != null) {
                UserInfo userInfo = uirb.getUserinfo();
                userID = uirb.getUserID();
                if (userInfo != null) {
                    //自己加入到我的关注列表中
                    QueryMyCareBean qmcb = new QueryMyCareBean();
                    qmcb.setStatus("CONFIRMED");
                    CareUserInfo cui = new CareUserInfo();
                    cui.setUserID(uirb.getUserID());
                    cui.setName(activity.getString(R.string.app_me));
                    cui.setSkinColor(userInfo.getSkinColor());
                    cui.setGender(userInfo.getGender());
                    cui.setBirthday(userInfo.getBirthday());
                    cui.setHeight(userInfo.getHeight());
                    cui.setWeight(userInfo.getWeight());
                    cui.setProfilePhoto(userInfo.getProfilePhoto());
                    cui.setRecCountry(userInfo.getRecCountry());
                    cui.setRecCity(userInfo.getRecCity());
                    cui.setUsername(userInfo.getPhone());
                    qmcb.setFollowee(cui);
                    qmcb.setFollower(cui);
                    activity.cared.add(qmcb);
                }
            }
            QueryMyCareBean[] data = qmcrb.getData();
            // data must not be null here. With an empty array the lists stay cleared, and the
            // adapters and sections below show that.
            if (data.length > 0) {
                for (QueryMyCareBean qmcb : data) {
                    String status = qmcb.getStatus();
                    // getStatus must be non-null; any status other than CONFIRMED counts as
                    // pending.
                    if (status.equals("CONFIRMED")) {
                        //添加到已关注列表中
                        CareUserInfo cui = qmcb.getFollowee();
                        if (cui != null) {
                            // Skips an entry whose followee is the user, which would duplicate the
                            // self row added above; getUserID must be non-null.
                            if (!cui.getUserID().equals(userID)) {
                                activity.cared.add(qmcb);
                            }
                        }
                    } else {
                        //对方未反馈作为邀请好友，否则邀请别人
                        CareUserInfo cui = qmcb.getFollowee();
                        // An entry without followee can be neither matched nor shown (the sent
                        // list reads its followee), so it is skipped, as in the branch above.
                        if (cui == null) {
                            continue;
                        }
                        // Without a logged-in user nothing can be matched, so every pending entry
                        // is treated as sent.
                        if (uirb != null) {
                            if (cui.getUserID().equals(uirb.getUserID())) {
                                //别人邀请自己
                                activity.argees.add(qmcb);
                            } else {
                                //自己邀请别人
                                activity.reviews.add(qmcb);
                            }
                        } else {
                            activity.reviews.add(qmcb);
                        }
                    }
                }
            }
                // The lists are non-null after the clears above, so only their sizes decide
                // visibility.
                if (activity.argees != null && activity.argees.size() > 0) {
                    activity.argee.setVisibility(View.VISIBLE);
                } else {
                    activity.argee.setVisibility(View.GONE);
                }
                if (activity.reviews != null && activity.reviews.size() > 0) {
                    activity.review.setVisibility(View.VISIBLE);
                } else {
                    activity.review.setVisibility(View.GONE);
                }
                // All three adapters are notified because each list may have changed, including
                // the cleared ones.
                activity.caredAdapter.notifyDataSetChanged();
                activity.reviewAdapter.notifyDataSetChanged();
                activity.argeeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors leave the lists and sections unchanged.
        Logger.log("CareActivity", "msg=" + msg);
    }
}
