/*
 * Retrofit calls that each POST one form-encoded field to a URL given per call and return the
 * reply as an APIResponse.
 */
package com.payu.payuui.ApiServices;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIServices {

    @FormUrlEncoded
    @POST
    Call<APIResponse> ValidateCardDetails(@Url String url, @Field("card_number") String cardNumber);

    @FormUrlEncoded
    @POST
    Call<APIResponse> GenerateUPIHash(@Url String url, @Field("vpa") String cardNumber);
}
