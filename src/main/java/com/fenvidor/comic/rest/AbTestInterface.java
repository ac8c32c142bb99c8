/*
 * Declares the single Retrofit GET that loads the app's A/B test scheme list.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.SchemeListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AbTestInterface {
    @GET("scheme/app/list")
    Call<SchemeListResponse> getSchemeList();
}
