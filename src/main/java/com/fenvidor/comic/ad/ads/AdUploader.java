/*
 * Reports ad shows and clicks to the server and to analytics through a lazily created single
 * instance. recordAdShown and recordAdClicked each upload one id with the other field left empty,
 * then log the matching tracker event.
 */
package com.fenvidor.comic.ad.ads;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.util.RetrofitErrorUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdUploader {
    private static AdUploader instance;

    public static AdUploader getInstance() {
        if (instance == null) {
            synchronized (AdUploader.class) {
                if (instance == null) {
                    instance = new AdUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 广告统计接口数据上传
     *
     * @param impAddIds  展示的广告id
     * @param clickAddId 点击的广告id
     */
    public void uploadAdRecord(String impAddIds, String clickAddId) {
        // A non-null body is passed to RetrofitErrorUtil.handleError with the app context. Nothing
        // else is done with the result, and onFailure does nothing.
        APIRestClient.getInstance().uploadAd(impAddIds, clickAddId, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                EmptyDataResponse mBody = response.body();
                if (mBody != null && RetrofitErrorUtil.handleError(XMApp.getInstance(), response, true)) {
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 记录广告展示
     */
    public void recordAdShown(AdModule adModule, int adId) {
        // A null ad sends nothing and tracks nothing.
        if (adModule != null) {
            uploadAdRecord(String.valueOf(adModule.getId()), "");
            AdTracker.trackAdVisit(adId, adModule);
        }
    }

    /**
     * 记录广告被点
     */
    public void recordAdClicked(AdModule adModule, int adId) {
        if (adModule != null) {
            // For a click the shown-ids field is sent as an empty string.
            uploadAdRecord("", String.valueOf(adModule.getId()));
            AdTracker.trackAdClick(adId, adModule);
        }
    }


}
