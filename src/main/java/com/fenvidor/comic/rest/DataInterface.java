package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.EmptyDataResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service of the data host: content tracking and device activation.
 */
public interface DataInterface {

    /**
     * Multipart sends each value as its own part, so callers wrap both strings in RequestBody.
     */
    @Multipart
    @POST("data/content/track")
    Call<EmptyDataResponse> reportContentTrack(@Part("content_id") RequestBody contentId, @Part("track_info") RequestBody trackInfo);

    /**
     * The activation facts as one JSON text (see rest.model.Activate).
     */
    @FormUrlEncoded
    @POST("data/device/activate")
    Call<EmptyDataResponse> reportActivate(@Field("data") String data);
}
