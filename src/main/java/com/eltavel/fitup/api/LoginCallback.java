/*
 * Handles the reply to login in the same way as the other server callbacks in this package. The
 * body string is read, logged and parsed to look for result code 8. That code starts the
 * application's reLogin in place of any listener call. Otherwise the listener receives the raw
 * login reply through onSuccess. Failures to read or to connect go to onError.
 */
package com.eltavel.fitup.api;

import com.google.gson.Gson;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<ResponseBody> {

    final FitupHttpUtil http;
    final ResponseListener callback;

    LoginCallback(FitupHttpUtil http, ResponseListener callback) {
        this.http = http;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String str = response.body().string();
            if (!str.isEmpty()) {
                Logger.log("FitupHttpUtil", "result=" + str);
                if(http.gson == null) {
                    http.gson = new Gson();
                }
                BaseResultBean resultBean = http.gson.fromJson(str,BaseResultBean.class);
                // result_code 8 triggers a re-login instead of delivering the result
                if(resultBean != null && resultBean.getResult_code() == 8) {
                    // If application is null, a result code 8 reply is dropped entirely. Neither
                    // reLogin nor any listener method runs.
                    if(http.application != null) {
                        http.application.reLogin();
                    }
                } else {
                    // The raw string is passed on even when the parsed result code signals some
                    // other error, since only code 8 is checked here.
                    if(callback != null) {
                        callback.onSuccess(str);
                    }
                }
            } else {
                if(callback != null) {
                    callback.onError("get response body fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onError("get response body fail");
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if(callback != null) {
            callback.onError(t.getMessage());
        }
    }
}
