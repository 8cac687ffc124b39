/*
 * Handles the server reply to a query started from AddCareActivity. onDone shows a progress
 * indicator. On both success and error, the callback closes that indicator and the search dialog,
 * then opens CareSearchResultActivity. The "data" extra carries the parsed QueryCareResultBean
 * only when result_code is 0, and null otherwise, including on error.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.QueryCareResultBean;
import com.eltavel.fitup.utils.Logger;

class QueryContractCallback implements ResponseListener {
    final AddCareActivity activity;

    QueryContractCallback(AddCareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.showProgress("");
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("AddCareActivity","response="+response);
        activity.dismissProgress();
        activity.dismissSearchDialog();
        Intent intent = new Intent();
        intent.setClass(activity,CareSearchResultActivity.class);
        Gson gson = new Gson();
        QueryCareResultBean queryCareResultBean = gson.fromJson(response, QueryCareResultBean.class);
        // The result screen can test the "data" parcelable for null to tell a failed query from a
        // result; e.g. result_code 1 puts null.
        if (queryCareResultBean.getResult_code() == 0){
            Bundle bundle = new Bundle();
            bundle.putParcelable("data",queryCareResultBean);
            intent.putExtras(bundle);
        }else{
            Bundle bundle = new Bundle();
            bundle.putParcelable("data",null);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onError(String error) {
        Logger.log("AddCareActivity","query contract fail");
        activity.dismissProgress();
        activity.dismissSearchDialog();
        Intent intent = new Intent();
        intent.setClass(activity,CareSearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data",null);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
