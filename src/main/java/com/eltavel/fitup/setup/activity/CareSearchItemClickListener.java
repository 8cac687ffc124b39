/*
 * Handles the add button on a care search result by building a follow request for the tapped row
 * and passing it to the activity's sendCare. The row index is stored in selectedPosition first, so
 * CareSendCallback can update that same item when the server replies.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.adapter.QueryCareAdapter.CareAddListener;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

class CareSearchItemClickListener implements CareAddListener {
    final CareSearchResultActivity careSearchActivity;

    @Override
    public void onAddCare(int position) {
        // Nothing is sent when the list is null or the position is past its end.
        if (careSearchActivity.careItems != null && position < careSearchActivity.careItems.size()) {
            // The signed-in user's ID and session come from the application object. A null bean
            // stops the request.
            UserInfoResultBean userBean = ((MyApplication) careSearchActivity.getApplication()).getUirb();
            if (null != userBean) {
                careSearchActivity.selectedPosition = position;
                QueryCareBean queryCareBean = careSearchActivity.careItems.get(position);
                SendCareBean careBean = new SendCareBean();
                careBean.setUserID(userBean.getUserID());
                careBean.setSessionID(userBean.getSessionID());
                // The followee is the user ID of the tapped row, not the signed-in user's ID.
                careBean.setFollowee(queryCareBean.getUserID());
                careBean.setFlag(true);
                careSearchActivity.sendCare(careBean);
            }
        }
    }

    CareSearchItemClickListener(final CareSearchResultActivity ca) {
        careSearchActivity = ca;
    }
}
