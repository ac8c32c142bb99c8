/*
 * Retrofit declarations for the ad host: fetching ads for a position, and posting records of shown
 * and clicked ads. history and both posted fields are marked encoded, so Retrofit sends them
 * exactly as the caller passes them.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.AdShowResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdInterface {
    //出位广告数据
    @GET("ad/app/show")
    Call<AdShowResponse> getAdShow(@Query("position") int position, @Query(value = "history", encoded = true) String history);

    //广告点击数据上报
    @FormUrlEncoded
    @POST("ad/app/upload")
    Call<EmptyDataResponse> adUpload(@Field(value = "show_ads", encoded = true) String showId, @Field(value = "click_ads", encoded = true) String clickId);
}
