/*
 * Declares a Retrofit GET to cgi-bin/token that sends grant type, app id and secret as query
 * parameters.
 */
package com.eltavel.fitup.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TokenApi {
    @GET("cgi-bin/token")
    Call<ResponseBody> getToken(
            @Query("grant_type") String grantType,
            @Query("appid") String appid,
            @Query("secret") String secret
    );
}
