/*
 * Declares a Retrofit POST to delSportData with a caller-built body, returning the raw unparsed
 * response.
 */
package com.eltavel.fitup.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeleteSportDataApi {
    @POST("delSportData")
    Call<ResponseBody> deleteSportData(@Body RequestBody body);
}
