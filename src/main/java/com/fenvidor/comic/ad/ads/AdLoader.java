/*
 * Requests an ad for a slot type (1 launch screen, 2 home pop-up). A type 1 ad goes to an
 * AdLoadCallback or, when there is no callback, is shown directly; a type 2 ad is queued as a
 * pop-up. On server success the ad image is prefetched before handleResponse runs. On other
 * outcomes type 1 falls back to ads cached by an earlier success, and other types report failure.
 * The created flag gates handleResponse: loadAd sets it, and for type 1 a timer clears it after
 * timeoutMillis so late answers are dropped. An observed activity destroy sets destroyed and stops
 * later loads.
 */
package com.fenvidor.comic.ad.ads;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.comic.ad.AdLoadCallback;
import com.fenvidor.comic.cache.JsonSD;
import com.fenvidor.comic.controller.NoviceDialogController;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.launch.LaunchAdvertisement;
import com.fenvidor.comic.listener.ISimpleResult;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.manager.ImageQualityManager;
import com.fenvidor.comic.manager.PopWindowsManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.AdShowResponse;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 广告位类型：1 启动页广告，2 首页弹窗广告
 */
public class AdLoader implements LifecycleObserver {
    public static final String TAG = AdLoader.class.getSimpleName();
    /**
     * Weak so a pending request does not keep the context alive; getContext can therefore return
     * null.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Read by handleResponse to decide whether a result is still wanted; the timer, loadAd and
     * lifecycle events write it.
     */
    private volatile boolean created = false;

    private volatile boolean destroyed = false;

    private int timeoutMillis = 3000;

    public AdLoader(Context context, int timeoutMillis) {
        // Only FragmentActivity contexts are observed. For any other context destroyed stays
        // false, and created changes only through loadAd and the timer.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
        this.timeoutMillis = timeoutMillis;
        this.contextRef = new WeakReference<>(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        created = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        destroyed = true;
        // Clearing created also makes any response still in flight return early in handleResponse.
        created = false;
    }

    public void loadAd(final int type, final AdLoadCallback<AdModule> callback) {
        if (destroyed) {
            return;
        }
        // 判断间隔时间
        if (type == 1) {
            // Launch ads are skipped entirely, with no callback at all, when
            // AdManager.shouldRequestAd says the minimum gap has not passed.
            if (!AdManager.getInstance().shouldRequestAd()) {
                return;
            }
        }
        created = true;
        if (type == 1) {
            // With timeoutMillis 3000, a launch-ad image that finishes prefetching after 3 s finds
            // created false and is ignored. Type 2 has no such limit.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    created = false;
                }
            }, timeoutMillis);
        }

        // Sends today's per-ad show counts as JSON text, or an empty string when there are none.
        final String adIdStr = AdManager.getInstance().getAdHistory(type);
        APIRestClient.getInstance().loadAdShow(type, adIdStr, new SimpleCallback<AdShowResponse>(getContext()) {
            @Override
            protected void onFinish() {
                // This hook and the two below route type 1 to the local cache and every other type
                // to handleAdFailed.
                if (type == 1) {
                    loadCachedAd(callback);
                } else {
                    handleAdFailed(type, callback);
                }
            }

            @Override
            protected void onRawResponse(Response<AdShowResponse> response, AdShowResponse data) {
                if (type == 1) {
                    loadCachedAd(callback);
                } else {
                    handleAdFailed(type, callback);
                }
            }

            @Override
            protected void onNullResponse() {
                if (type == 1) {
                    loadCachedAd(callback);
                } else {
                    handleAdFailed(type, callback);
                }
            }

            @Override
            protected void onSuccess(final AdShowResponse body) {
                // Image prefetch, cache saving and cache-image prefetch all start here.
                // handleResponse runs only after the first prefetch ends, whether it succeeded or
                // failed.
                preloadAdImageThen(type, body, callback);
                if (type == 1) {
                    saveCachedAds(body);
                }
                preloadCachedImages(body);
            }
        });
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    private void handleResponse(int adId, AdShowResponse data, AdLoadCallback<AdModule> callback) {
        // Drops results that arrive after the launch timeout or after the activity is destroyed.
        if (!created) {
            return;
        }

        boolean hasAd = !Utility.isEmpty(data.getAds());
        if (adId == 1) {
            if (hasAd) {
                if (callback != null) {
                    callback.onAdLoaded(1, data.getAds().get(0));
                } else {
                    showAd(1, data.getAds().get(0));
                }
            } else {// 无广告
                if (callback != null) {
                    callback.onNoAd(1);
                } else {
                    handleNoAd(1);
                }
            }
        } else if (adId == 2) {
            //弹窗广告
            if (hasAd) {
                AdModule mainActivityAd = data.getAds().get(0);
                // Pop-up ads are queued with PopWindowsManager and shown through it; the callback
                // is not used for type 2.
                PopWindowsManager.getInstance().addPopWindow("main_pop_ad_window", 0, mainActivityAd);
                showAd(2, mainActivityAd);
            } else {
                handleNoAd(adId);
            }
        }
    }

    private void showAd(int adId, AdModule ad) {
        if (adId == 1) {
            LaunchAdvertisement.create().setAdModule(ad).launch(getContext());
        } else if (adId == 2) {
            PopWindowsManager.getInstance().showNextPopWindow();
        }
    }

    private void handleNoAd(int adId) {
        if (adId == 2) {
            showNoviceDialog();
        }
    }

    private void handleNoAdFromCache(int adId) {
        if (adId == 2) {
            showNoviceDialog();
        }
    }

    /**
     * With no callback only type 2 has a fallback, the novice dialog; type 1 does nothing here.
     */
    private void handleAdFailed(int adId, AdLoadCallback callback) {
        // 弹窗等非启动页广告请求失败时调用
        if (callback != null) {
            callback.onAdFailed(adId);
        } else {
            handleNoAdFromCache(adId);
        }
    }

    private void showNoviceDialog() {
        Context activity = getContext();
        // The dialog needs an Activity, so nothing is shown when the context is gone or is not
        // one.
        if (activity instanceof Activity) {
            NoviceDialogController.create((Activity) activity).showIfNeeded();
        }
    }

    private void saveCachedAds(AdShowResponse data) {
        List<AdModule> ads = data.getCacheAds();
        if (!Utility.isEmpty(ads)) {
            JsonSD.writeObjectAsync(JsonSD.Category.AD_DATA, ads);
        } else {
            // An empty list is written when the response has no cache ads, so any older cached
            // list is replaced.
            JsonSD.writeObjectAsync(JsonSD.Category.AD_DATA, new ArrayList<AdModule>());
        }
    }

    private void loadCachedAd(final AdLoadCallback<AdModule> callback) {
        JsonSD.loadFromFileAsync(JsonSD.Category.AD_DATA, new TypeToken<List<AdModule>>() {
        }.getType(), new OnResultCallback<List<AdModule>>() {
            @Override
            public void onResult(List<AdModule> t) {
                // Cached ads are checked against their time window again, since they were saved by
                // an earlier request.
                AdModule info = pickValidAd(t);
                if (info == null) {
                    if (callback != null) {
                        callback.onNoAd(1);
                    } else {
                        handleNoAd(1);
                    }
                } else {
                    // Marks the ad as coming from the cache rather than from this server response.
                    info.setFormCache(true);
                    if (callback != null) {
                        callback.onAdLoaded(1, info);
                    } else {
                        showAd(1, info);
                    }
                }
            }
        });
    }

    /**
     * Returns the first ad in list order that has a picture and whose start/end window contains
     * the current time, or null.
     */
    private synchronized AdModule pickValidAd(List<AdModule> ads) {
        if (Utility.isEmpty(ads)) {
            return null;
        }

        AdModule info = null;
        for (AdModule ad : ads) {
            if (AdManager.getInstance().isAdInValidPeriod(ad)) {
                info = ad;
                break;
            }
        }
        return info;
    }


    private void preloadAdImageThen(final int type, final AdShowResponse data, final AdLoadCallback<AdModule> callback) {
        List<AdModule> ads = data.getAds();
        if (!Utility.isEmpty(ads)) {
            AdModule ad = ads.get(0);
            preloadImage(ad.getPic(), new ISimpleResult() {
                @Override
                public void onSuccess() {
                    handleResponse(type, data, callback);
                }

                @Override
                public void onError(Throwable t) {
                    handleResponse(type, data, callback);
                }
            });
        } else {
            handleResponse(type, data, callback);
        }
    }

    private void preloadCachedImages(AdShowResponse data) {
        List<AdModule> ads = data.getCacheAds();
        if (!Utility.isEmpty(ads)) {
            for (AdModule ad : ads) {
                preloadImage(ad.getPic(), null);
            }
        }
    }

    private void preloadImage(String picUrl, ISimpleResult callback) {
        if (!TextUtils.isEmpty(picUrl)) {
            // The URL is rewritten through ImageQualityManager for the full-width ad slot before
            // prefetch. Empty URLs are skipped, and with no callback the prefetch result is not
            // reported.
            picUrl = ImageQualityManager.getInstance().getImageUrl(ImageQualityManager.FROM.FULL_WIDTH_ADV, picUrl);
            if (callback != null) {
                ImageLoadManager.getInstance().prefetch(picUrl, callback);
            } else {
                ImageLoadManager.getInstance().prefetch(picUrl);
            }
        }
    }

    public void loadAdDelayed(final int type, int delayTimeMillis) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null callback makes handleResponse and the cache path show the ad themselves.
                loadAd(type, null);
            }
        }, delayTimeMillis);
    }
}
