/*
 * Reads a reply's text, parses its result code with the owner's Gson, then either calls the owner
 * application's reLogin or passes the text to the listener; read and parse errors go to onError.
 */
package com.eltavel.fitup.api;

import com.google.gson.Gson;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.utils.Logger;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReloginResponseCallbackD implements Callback<ResponseBody> {
    final FitupHttpUtil owner;
    final ResponseListener listener;

    ReloginResponseCallbackD(final FitupHttpUtil owner, final ResponseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null body, as Retrofit returns for non-2xx replies, throws here and lands in the
            // catch.
            final String result = response.body().string();
            if (!result.isEmpty()) {
                Logger.log("FitupHttpUtil", "result=" + result);
                // Creates the owner's shared Gson on first use so later callbacks reuse it.
                if (owner.gson == null) {
                    owner.gson = new Gson();
                }
                // Malformed JSON throws into the catch; a null parse result skips the code check
                // and reaches onSuccess.
                BaseResultBean code = owner.gson.fromJson(result, BaseResultBean.class);
                // result code 8 triggers a new login
                if (code != null && code.getResult_code() == 8) {
                    // With code 8 the listener gets no callback, and a null application means
                    // nothing happens.
                    if (owner.application != null) {
                        owner.application.reLogin();
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onError("get response body fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("get response body fail");
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (listener != null) {
            listener.onError(throwable.getMessage());
        }
    }
}
