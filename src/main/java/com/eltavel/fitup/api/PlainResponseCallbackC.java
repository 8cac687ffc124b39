/*
 * Adapts a Retrofit callback to a ResponseListener, handing over the whole response text on
 * success and a message string on every failure path.
 */
package com.eltavel.fitup.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PlainResponseCallbackC implements Callback<ResponseBody> {
    final FitupHttpUtil owner;
    final ResponseListener listener;

    PlainResponseCallbackC(final FitupHttpUtil owner, final ResponseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Reads the body as text once; a null body, which Retrofit gives for non-2xx replies,
            // throws here and ends in the catch with the fixed error text.
            final String result = response.body().string();
            if (!result.isEmpty()) {
                if (listener != null) {
                    listener.onSuccess(result);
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
        // Transport failures pass on the throwable's message, which can itself be null.
        if (listener != null) {
            listener.onError(throwable.getMessage());
        }
    }
}
