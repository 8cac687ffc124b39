/*
 * Declares a Retrofit POST to device/authorize_device that sends an access token as a query
 * parameter along with a caller-built body.
 */
package com.eltavel.fitup.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthorizeDeviceApi {
    @POST("device/authorize_device")
    Call<ResponseBody> authorizeDevice(
            @Query("access_token") String access_token,
            @Body RequestBody body
    );
}
