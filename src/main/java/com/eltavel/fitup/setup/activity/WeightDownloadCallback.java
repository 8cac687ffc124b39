/*
 * Replaces the locally stored weight history with the records downloaded from the server, then
 * redraws the chart. onDone shows a progress dialog with an empty message, and both onSuccess and
 * onError dismiss it. The local store and the list are replaced only when the reply has
 * result_code 0 and a non-empty data array, so an empty download keeps the existing records.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.DowloadWeightResultBean;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;

class WeightDownloadCallback implements ResponseListener {

    final WeightListActivity activity;

    WeightDownloadCallback(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String response) {
        // Progress is dismissed before parsing, so the dialog closes even when the reply turns out
        // to be unusable.
        activity.dismissProgress();
        Logger.log("WeightListActivity", "response=" + response);
        Gson gson = new Gson();
        //json 转 javabean
        DowloadWeightResultBean dowloadWeightResultBean = gson.fromJson(response, DowloadWeightResultBean.class);
        if (dowloadWeightResultBean != null && dowloadWeightResultBean.getResult_code() == 0) {
            WeightInfoBean[] data = dowloadWeightResultBean.getData();
            if (data != null && data.length > 0 ) {
                if (activity.weightInfoStore == null) {
                    activity.weightInfoStore = new WeightDao(activity);
                }
                activity.weightInfoStore.deleteAllWeights();//先清空上次的记录，再同步记录
                // maxWeight starts at 0 and is raised to the heaviest downloaded record, which
                // gives the chart its top value; for example, weights 60.2, 71.5 and 68.0 give
                // 71.5.
                float maxWeight = 0;
                if (activity.weightList == null) {
                    activity.weightList = new ArrayList<>();
                } else {
                    activity.weightList.clear();
                }
                for (WeightInfoBean infoBean2 : data) {
                    activity.weightInfoStore.addWeight(infoBean2);
                    maxWeight =  Math.max(maxWeight, infoBean2.getWeight());
                    activity.weightList.add(infoBean2);
                }
                activity.weightListView.setWeightData(activity.weightList, maxWeight);

            }
        }
    }

    @Override
    public void onError(String error) {
        Logger.log("WeightListActivity", "dowload weight fail");
        activity.dismissProgress();
    }
}
