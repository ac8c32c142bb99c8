/*
 * Loads and keeps the recommendation data for the chapter on screen, reuses it when the same
 * chapter asks again, and tells the vertical controller to show it.
 */
package com.fenvidor.comic.features.comic.controller;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicRecommendResponse;
import com.fenvidor.library.util.log.Log;

public class ComicRecommendController {
    private static final String TAG = ComicRecommendController.class.getSimpleName();
    private final ComicDetailActivity activity;
    /**
     * Holds the last successful load, matched by its comic id; clearRecommend drops it so the next
     * load makes a request.
     */
    ComicRecommendResponse recommend;

    public ComicRecommendController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    void loadRecommend(final ComicDetailResponse response) {
        // A cached result for the same comic is shown again without a request. A response without
        // recommendations makes no request and leaves any older cache in place.
        if (this.recommend != null && this.recommend.getComicId() == response.getComicId()) {
            this.activity.comicController.verticalController.showRecommend();
            if (Log.isLoggable()) {
                Log.d(TAG, new Object[]{"loadRecommend, 有重复缓存, data: ", this.recommend});
            }

        } else if (!response.hasRecommend()) {
            if (Log.isLoggable()) {
                Log.d(TAG, new Object[]{"loadRecommend, 无推荐, comicId: ", response.getComicId()});
            }

        } else {
            // The request is keyed by topic id, while the cache match above uses the comic id.
            APIRestClient.getInstance().loadComicRecommend(response.getTopicId(), new SimpleCallback<ComicRecommendResponse>(this.activity) {
                @Override
                protected void onSuccess(ComicRecommendResponse data) {
                    // The extra data is the controller's current response at callback time, which
                    // is not necessarily the response passed in.
                    data.setExtraData(ComicRecommendController.this.activity.comicController.comicResponse);
                    ComicRecommendController.this.recommend = data;
                    ComicRecommendController.this.activity.comicController.verticalController.showRecommend();
                    if (Log.isLoggable()) {
                        Log.d(TAG, new Object[]{"loadRecommend, 数据请求成功, data: ", ComicRecommendController.this.recommend});
                    }

                }
            });
        }
    }

    /**
     * True only when loaded data exists and it has topics.
     */
    boolean hasRecommend() {
        return this.recommend != null && this.recommend.hasTopics();
    }

    public void clearRecommend() {
        this.recommend = null;
    }
}
