/*
 * Declares a Retrofit POST to changePassword with a caller-built body, returning the raw unparsed
 * response.
 */
package com.eltavel.fitup.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangePasswordApi {
    @POST("changePassword")
    Call<ResponseBody> changePassword(@Body RequestBody body);
}
