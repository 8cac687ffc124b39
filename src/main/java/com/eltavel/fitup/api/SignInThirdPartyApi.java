/*
 * Declares a Retrofit POST to signinThirdParty with a caller-built body, returning the raw
 * unparsed response.
 */
package com.eltavel.fitup.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignInThirdPartyApi {
    @POST("signinThirdParty")
    Call<ResponseBody> signInThirdParty(@Body RequestBody body);
}
