/*
 * Declares shared endpoints for reading and updating the switch configuration and for reading
 * unread counts and the message list.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.MessageListResponse;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.rest.model.SwitchResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 一些比较通用的接口放到这个文件里
 */
public interface CommonInterface {

    /**
     * switch_config is sent as a single string form field.
     */
    @POST("app/switch/update")
    @FormUrlEncoded
    Call<EmptyDataResponse> setSwitch(@Field("switch_config") String switch_config);

    @GET("app/switch/get")
    Call<SwitchResponse> getSwitch();

    /**
     * Both timestamps are longs passed as query values.
     */
    @GET("message/unread")
    Call<UnreadTipResponse> getUnReadTip(@Query("start_time") long start_time, @Query("max_since") long max_since);

    @GET("message/all")
    Call<MessageListResponse> getMessageList(@Query("start_time") long start_time, @Query("since") long since, @Query("limit") int size);

}
