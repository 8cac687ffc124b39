/*
 * Handles the server reply to the user-info update from QuickSetupActivity. On success it parses
 * the reply as a BaseResultBean and opens DeviceScanActivity with extra "type" set to 0. On error
 * it only logs, and onDone does nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;

class QuickSetupUserInfoCallback implements ResponseListener {
    final QuickSetupActivity activity;

    QuickSetupUserInfoCallback(QuickSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("QuickSetupActivity","response="+response);
        Gson gson = new Gson();
        BaseResultBean baseResultBean = gson.fromJson(response,BaseResultBean.class);
        // Both branches build the same intent, so a non-zero result_code or a null parse still
        // leads to the scan screen.
        if (baseResultBean!=null && baseResultBean.getResult_code()==0){
            Intent intent = new Intent();
            intent.setClass(activity.getApplication(), DeviceScanActivity.class);   //设备扫描界面
            intent.putExtra("type",0);
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setClass(activity.getApplication(), DeviceScanActivity.class);
            intent.putExtra("type",0);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(String error) {
        Logger.log("QuickSetupActivity","update userinfo fail");
    }
}
