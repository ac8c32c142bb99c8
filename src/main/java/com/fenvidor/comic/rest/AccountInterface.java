/*
 * Retrofit declarations for the account host: reading the profile and login history, device
 * activation, the image upload token, SMS code sending and checking, register, password reset,
 * phone and OAuth login, profile update, logout, and a phone-availability check. The encodings
 * differ by endpoint. The code endpoints are multipart, the credential and profile posts are
 * form-encoded, and the availability check uses a query parameter. APIRestClient builds this
 * interface once against the account URL and adapts its arguments before calling it.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.CanSigninResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.api.OauthLoginResponse;
import com.fenvidor.comic.rest.api.QiniuKeyResponse;
import com.fenvidor.comic.rest.model.DeviceResponse;
import com.fenvidor.comic.rest.model.SignUser;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AccountInterface {

    @GET("user/me")
    Call<SignUser> getAccountInfo();

    @GET("passport/device/login_history")
    Call<DeviceResponse> getLoginHistory();

    @POST("user/device/active")
    Call<EmptyDataResponse> userActiveCount();

    @GET("user/get_image_token")
    Call<QiniuKeyResponse> getUserQiniuKey();

    /**
     * Multipart part: phone must already be a RequestBody, which is why APIRestClient wraps it
     * with createTextBody, while codeType is sent as its int value.
     */
    @Multipart
    @POST("passport/phone/send_code")
    Call<EmptyDataResponse> sendCode(@Part("phone") RequestBody phone, @Part("code_type") int codeType);

    @Multipart
    @POST("passport/phone/verify_code")
    Call<EmptyDataResponse> verifyCode(@Part("phone") RequestBody phone, @Part("code_type") int codeType);

    @FormUrlEncoded
    @POST("passport/phone/register")
    Call<EmptyDataResponse> register(@Field("phone") String phone, @Field("password") String password,@Field("sms_code")String code);

    @FormUrlEncoded
    @POST("passport/phone/reset_password")
    Call<EmptyDataResponse> setPassword(@Field("phone") String phone, @Field("password") String password,@Field("sms_code")String code);

    @FormUrlEncoded
    @POST("passport/phone/login")
    Call<EmptyDataResponse> phoneLogin(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("passport/oauth/login")
    Call<OauthLoginResponse> oauthLogin(@Field("oauth_provider") String oauthProvider, @Field("oauth_token") String oauthToken, @Field("oauth_uid") String oauthUid, @Field("oauth_app_id") String oauthAppId);

    /**
     * The Java parameter names differ from the wire names here: signature is sent as intro,
     * nickname as nick_name and avatarUrl as avatar_url.
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<EmptyDataResponse> updateAccount(
            @Field("gender") int gender,
            @Field("birthday") String birthday,
            @Field("intro") String signature,
            @Field("nick_name") String nickname,
            @Field("avatar_url") String avatarUrl);

    /**
     * The cookie is taken as an explicit header value, so the caller decides which session cookie
     * goes with the request.
     */
    @GET("passport/logout")
    Call<EmptyDataResponse> logout(@Header("Cookie") String cookie);
    /**
     * 检查手机号是否可用
     */
    @GET("passport/phone/can_signin")
    Call<CanSigninResponse> canSignin(@Query("phone") String phone);
}
