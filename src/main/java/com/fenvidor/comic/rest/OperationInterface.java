/*
 * Declares the Retrofit endpoints for posting device push registration info and fetching the app
 * configuration.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.CloudConfigResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OperationInterface {

    /**
     * The Java names differ from the wire names: user_id is sent as alias_id, push_partner_id as
     * partner_id and register_token as register_id, all in a form body.
     */
    @POST("operation/device/push_info")
    @FormUrlEncoded
    Call<EmptyDataResponse> postPushInfo(@Field("alias_id") long user_id,
                                          @Field("partner_id") int push_partner_id,
                                          @Field("platform") int platform,
                                          @Field("register_id") String register_token,
                                          @Field("tags") String tags);

    @GET("operation/app_config/query_my_config")
    Call<CloudConfigResponse> cloudConfig();
}
