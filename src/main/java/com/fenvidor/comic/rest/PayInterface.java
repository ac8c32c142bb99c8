/*
 * Declares payment endpoints: balance, recharge products and orders, chapter purchase, transaction
 * records, auto-pay and free-auth state. Record lists page with since and size rather than count
 * or limit. The comic purchase and auto-pay cancel calls send form-encoded bodies, while order
 * creation is multipart.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.AccountBalanceResponse;
import com.fenvidor.comic.rest.api.AccountProfileResponse;
import com.fenvidor.comic.rest.api.AutoPayListResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.CreatePayOrderResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.ExpiredCoinResponse;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.api.PayCoinDetailRecordsResponse;
import com.fenvidor.comic.rest.api.PayConsumeRecordsResponse;
import com.fenvidor.comic.rest.api.PayRechargeRecordsResponse;
import com.fenvidor.comic.rest.api.QueryPayOrderResponse;
import com.fenvidor.comic.rest.api.RechargeCenterResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * createPayOrder sends each int as its own multipart part, converted by the Retrofit instance's
 * converter. getPayOrder takes the order id as a string. payComic posts the topic and comic ids,
 * two consumption amounts and auto_pay as true or false.
 */
public interface PayInterface {

    // 获得用户畅读币余额
    @GET("pay/account/balance")
    Call<AccountBalanceResponse> getUserBalance();

    // 获得充值项
    @GET("pay/recharge/list")
    Call<RechargeCenterResponse> recharge();

    // 创建充值订单
    @POST("pay/recharge/order_create")
    @Multipart
    Call<CreatePayOrderResponse> createPayOrder(@Part("pay_channel") int payChannel, @Part("product_id") int productId);

    // 查询充值订单
    @GET("pay/recharge/order_query")
    Call<QueryPayOrderResponse> getPayOrder(@Query("order_id") String order_id);


    //付费详情
    @GET("pay/comic_buy/price")
    Call<ComicPayInfoResponse> getComicPayInfo(@Query("comic_id") long comic_id, @Query("topic_id") long topic_id);

    //购买
    @POST("pay/comic_buy/pay")
    @FormUrlEncoded
    Call<EmptyDataResponse> payComic(@Field("topic_id") long topic_id,
                                     @Field("comic_id") long comic_id,
                                     @Field("recharge_consume") int recharge_consume,
                                     @Field("activity_consume") int activity_consume,
                                     @Field("auto_pay") boolean auto_pay);

    /**
     * Recharge and consume records page with an int since, while coin records use a long since.
     */
    @GET("pay/account/recharge_records")
    Call<PayRechargeRecordsResponse> getRechargeRecords(@Query("since") int since, @Query("size") int size);

    @GET("pay/account/consume_records")
    Call<PayConsumeRecordsResponse> getConsumeRecords(@Query("since") int since, @Query("size") int size);

    /**
     * id carries the state filter and type the type filter, both as ints.
     */
    @GET("pay/account/activity_records_v2")
    Call<PayCoinDetailRecordsResponse> getCoinRecords(@Query("since") long since, @Query("size") int size, @Query("id") int payStateFilter, @Query("type") int payTypeFilter);

    @GET("pay/auto_pay/list")
    Call<AutoPayListResponse> getAutoPayList(@Query("since") int since, @Query("size") int size);

    /**
     * Cancels auto-pay for one topic id sent as a form field.
     */
    @POST("pay/auto_pay/cancel")
    @FormUrlEncoded
    Call<EmptyDataResponse> cancelAutoPay(@Field("topic_id") long topic_id);

    @GET("pay/account/profile")
    Call<AccountProfileResponse> getAccountProfile();

    @GET("pay/account/almost_expired")
    Call<ExpiredCoinResponse> getExpiredCoin();

    /**
     * Returns the same response type as getFreeAuth; only the path differs.
     */
    @GET("pay/free_auth/current")
    Call<FreeAuthResponse> getFreeAuthCurrent();

    @GET("pay/free_auth/get")
    Call<FreeAuthResponse> getFreeAuth();

}
