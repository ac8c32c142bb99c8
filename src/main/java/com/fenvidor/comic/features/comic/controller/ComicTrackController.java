/*
 * Records reading analytics for the current chapter. A timed ReadComic event is started, and when
 * a chapter ends a track record is filled from the current response and reading position and sent.
 * The record is created lazily and dropped each time the timer ends, so every chapter is reported
 * on a fresh record. trackAndRestart, used on chapter switches, sends the record and restarts the
 * timer on the tracker's background runner.
 */
package com.fenvidor.comic.features.comic.controller;

import android.text.TextUtils;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.features.tracker.TrackerUtils;
import com.fenvidor.comic.features.tracker.bean.ReadComicTrack;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

/**
 * 阅读页埋点管理
 */
public class ComicTrackController {
    private ComicDetailActivity activity;
    private ReadComicTrack track;
    private FreeAuthResponse freeAuth;
    /**
     * The free-auth answer is read once per controller and reused for every later record.
     */
    private boolean freeAuthLoaded = false;

    public ComicTrackController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    private ReadComicTrack getTrack() {
        if (track == null) {
            track = ReadComicTrack.create();
        }
        return track;
    }

    void beginTrack() {
        beginTrackTime2();
    }

    private void beginTrackTime2() {
        KKTrackAgent.getInstance().beginTrackTime(EventType.ReadComic);
    }

    private void endTrackTime2() {
        KKTrackAgent.getInstance().endTrackTime(EventType.ReadComic);
        // Dropping the record makes the next getTrack start a new one for the next chapter.
        track = null;
    }

    void endTrack() {
        fillTrackData();
        // The timer is ended and the record dropped only when sending reports success; otherwise
        // the same record is kept.
        if (getTrack().track(false)) {
            endTrackTime2();
        }
    }

    void trackAndRestart() {
        TrackerUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                fillTrackData();
                // Only a successful send resets the record and starts timing again.
                if (getTrack().track(false)) {
                    endTrackTime2();
                    beginTrackTime2();
                }
            }
        });
    }

    /**
     * 阅读埋点
     */
    private void fillTrackData() {
        // Nothing is filled unless the current response allows tracking and has both a topic and a
        // comic.
        if (activity.comicController.comicResponse != null && activity.comicController.comicResponse.canTrack()) {
            Topic topic = activity.comicController.comicResponse.getTopic();
            if (topic != null) {
                Comic comic = activity.comicController.comicResponse.getComic();
                if (comic != null) {
                    int currentPage = activity.comicController.getMaxReadPosition();
                    int pageCount = activity.comicController.getImageCount();
                    float readPer = 0;
                    if (pageCount > 0) {
                        // Share read: 0 with no images, 1 once the furthest position reaches the
                        // image count, otherwise the ratio passed through round1. For example, 7
                        // of 20 gives 0.35 before rounding.
                        readPer = currentPage >= pageCount ? 1 : Utility.round1((float) currentPage / (float) pageCount);
                    }
                    // Counts as reaching the bottom at the last image or beyond. With 20 images,
                    // position 19 qualifies; with no images it is also true.
                    boolean isBottom = pageCount - currentPage <= 1;

                    String category = activity.comicController.comicResponse.getCategory();
                    if (TextUtils.isEmpty(category)) {
                        category = "无";
                    }
                    if (!freeAuthLoaded) {
                        freeAuth = FreeAuthUtils.getFreeAuth();
                        freeAuthLoaded = true;
                    }
                    getTrack()
                            .topicId(topic.getId())
                            .topicSource(topic.getSource())
                            .nickname(topic.getAuthorInfo())
                            .topicName(topic.getTitle())
                            .comicId(comic.getId())
                            .comicName(comic.getTitle())
                            .comicType(comic.getTypeName())
                            .paidComic(!comic.isFree())
                            .readPer(readPer)
                            .setAllowDownload(activity.comicController.comicResponse.isOwn())
                            .isPrivilege(freeAuth != null && freeAuth.isMoreThanOneDay())
                            .category(category)
                            .setDownloadComic(activity.cacheController.containsId(comic.getId()))
                            .magnify(activity.comicController.zoomed)//放大阅读
                            .bottom(isBottom)//到底埋点
                            .currentPrice(activity.payController.position);//当前话支付点数
                }
            }
        }
    }
}
