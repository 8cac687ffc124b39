/*
 * Declares a bodyless POST that fetches static/version_android.json as a raw response.
 */
package com.eltavel.fitup.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.POST;

public interface VersionApi {
    @POST("static/version_android.json")
    Call<ResponseBody> getVersionInfo();
}
