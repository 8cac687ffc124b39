/*
 * Retrofit declaration of a single POST to bindAccount that sends a raw body and yields the raw
 * response.
 */
package com.eltavel.fitup.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BindAccountApi {
    @POST("bindAccount")
    Call<ResponseBody> bindAccount(@Body RequestBody body);
}
