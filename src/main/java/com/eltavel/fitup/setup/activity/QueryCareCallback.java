/*
 * Handles the server reply to AddCareActivity's care-contact query and always hides progress. On
 * success the JSON is parsed into QueryCareResultBean. Each returned entry that lacks user info
 * gets a UserInfo named after the first local contact whose phone equals the entry's username. The
 * bean is passed to PhoneContractActivity under "data". A null parse or a nonzero result code
 * passes null instead. Errors only log and show a toast.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.Contract;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.QueryCareResultBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.utils.Logger;

class QueryCareCallback implements ResponseListener {

    final AddCareActivity activity;

    QueryCareCallback(AddCareActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        // onDone is empty, so all cleanup happens here and in onError.
        activity.dismissProgress();
        Logger.i("AddCareActivity","response="+response);
        Intent intent = new Intent();
        intent.setClass(activity, PhoneContractActivity.class);
        QueryCareResultBean resultBean = new Gson().fromJson(response,QueryCareResultBean.class);
        // A null bean or a nonzero result_code still opens PhoneContractActivity, but the else
        // branch puts a null "data" extra.
        if(resultBean!=null && resultBean.getResult_code()==0){
            for(QueryCareBean bean:resultBean.getData()){
                String username = bean.getUsername();
                UserInfo userInfo = bean.getUserinfo();
                Contract contract;
                for(int i=0;i<activity.contacts.size();i++){
                     contract = (Contract) activity.contacts.get(i);
                    // Only entries with no user info are filled. For example, username "123" with
                    // a contact whose phone is "123" gets a new UserInfo carrying that contact's
                    // name. Existing user info is left as it was.
                    if(username.equals(contract.getPhone()) && userInfo==null){
                        userInfo = new UserInfo();
                        userInfo.setName(contract.getName());
                        break;
                    }
                }
                bean.setUserinfo(userInfo);
            }

            Bundle b = new Bundle();
            b.putParcelable("data",resultBean);
            intent.putExtras(b);
            activity.startActivity(intent);
        }else {
            Bundle b = new Bundle();
            b.putParcelable("data",null);
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String response) {
        Logger.i("AddCareActivity","query contract fail");
        activity.dismissProgress();
        activity.showInfoToast(activity.getString(R.string.app_query_contract_fail));
    }
}
