/*
 * Declares a Retrofit GET to device/getqrcode sending access token and product id as query
 * parameters.
 */
package com.eltavel.fitup.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QrCodeApi {
    @GET("device/getqrcode")
    Call<ResponseBody> getQrCode(
            @Query("access_token") String access_token,
            @Query("product_id") String product_id
    );
}
