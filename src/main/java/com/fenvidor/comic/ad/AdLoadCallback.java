package com.fenvidor.comic.ad;

/**
 * adId is the ad slot type used by the loaders: 1 for the launch ad, 2 for the home popup.
 */
public interface AdLoadCallback<T> {

    /**
     * @param adModule 加载到的广告
     */
    void onAdLoaded(int adId, T adModule);

    /**
     * 没有广告
     *
     * @param adId 广告位
     */
    void onNoAd(int adId);

    /**
     * 加载广告失败
     */
    void onAdFailed(int adId);

}
