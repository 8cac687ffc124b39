/*
 * Loads the ranking list for RankActivity from the server reply. On success it hides progress and
 * parses a QueryCareResultBean. When result_code is 0 and the data array is non-empty, it replaces
 * careList's contents, sorts them and refreshes the adapter. On error it hides progress and shows
 * a failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.QueryCareResultBean;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

class RankQueryCallback implements ResponseListener {
    final RankActivity activity;

    RankQueryCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        activity.dismissProgress();
        Logger.log("RankActivity", "response=" + response);
        Gson gson = new Gson();
        QueryCareResultBean queryCareResultBean = gson.fromJson(response, QueryCareResultBean.class);
        if (queryCareResultBean != null) {
            // A non-zero result_code or a null parse ends here with no toast, unlike onError.
            if (queryCareResultBean.getResult_code() == 0) {
                QueryCareBean[] careList = queryCareResultBean.getData();
                // An empty or missing array leaves the previous list on screen. Clearing instead
                // of reassigning keeps the same list object in careList.
                if (careList != null && careList.length > 0) {
                    if (activity.careList == null) {
                        activity.careList = new ArrayList<>();
                    } else {
                        activity.careList.clear();
                    }
                    Collections.addAll(activity.careList, careList);
                    // Entries are sorted with the activity's StepsComparator before the adapter
                    // redraws.
                    Collections.sort(activity.careList, activity.new StepsComparator());
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(String response) {
        Logger.log("RankActivity", "query contract fail");
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_get_rank_fail));
    }
}
