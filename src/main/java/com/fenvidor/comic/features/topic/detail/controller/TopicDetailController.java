/*
 * Holds the topic detail state behind a TopicDetailFragment: the latest TopicDetailResponse and
 * the comic that the continue button points at. loadCachedTopic reads the cached detail and the
 * completed offline tasks through the database manager, then applies them. requestTopic fetches
 * the detail from the server, stores it, sends one ReadTopic track, recomputes the current comic
 * and caches the response. refreshComic loads the reading history asynchronously, picks
 * currentComic from it and then asks the fragment to update its continue button. Every UI callback
 * first checks that the fragment is still valid.
 */
package com.fenvidor.comic.features.topic.detail.controller;

import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.db.model.TopicDetailModel;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.topic.detail.TopicDetailFragment;
import com.fenvidor.comic.features.tracker.bean.ReadTopicTrack;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.TopicDetailResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoProcessCallback;
import com.fenvidor.library.db.UIDaoCallback;

import java.util.List;

public class TopicDetailController {
    private TopicDetailFragment fragment;
    private TopicDetailResponse response;
    private Comic currentComic;

    public TopicDetailController(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasTopic() {
        return response != null && response.getTopic() != null;
    }

    public TopicDetailResponse getResponse() {
        return response;
    }

    public Topic getTopic() {
        return response == null ? null : response.getTopic();
    }

    /**
     * 加载本地数据的专题信息
     */
    public void loadCachedTopic(final long topicId) {
        // onProcess builds the array and onCallback receives it: index 0 holds the cached detail
        // (or something else when nothing is cached) and index 1 holds the completed offline tasks
        // for this topic.
        XMDatabaseManager.getInstance().execute(new DaoProcessCallback<Object[]>() {
            @Override
            public Object[] onProcess() {
                return loadData();
            }

            @Override
            public void onCallback(Object[] data) {
                applyData(data);
            }

            public Object[] loadData() {
                return new Object[]{TopicDetailModel.findDetail(topicId), OfflineTask.queryCompletedByTopic(topicId)};
            }

            public void applyData(Object[] data) {
                // The callback can arrive after the fragment has gone away, so nothing is applied
                // in that case.
                if (UIUtils.isFragmentInvalid(fragment)) {
                    return;
                }

                Object model = data[0];
                // The instanceof test also rejects a null result, so a topic with no cache keeps
                // the current response unchanged.
                if (model instanceof TopicDetailResponse) {
                    // 缓存数据
                    response = (TopicDetailResponse) model;
                    // Uses the sort order stored with the cached response, so the first or last
                    // comic is chosen the same way as when it was fetched.
                    refreshComic(response.isAsc());

                    fragment.dispatchVisibleHint(response.isAsc());
                }

                Object obj = data[1];
                if (obj != null) {
                    // 已下载的漫画列表
                    for (OfflineTask task : (List<OfflineTask>) obj) {
                        if (task != null) {
                            // 能刷新到UI上的，就是已经下载好的
                            fragment.adapter.addDownloadedId(task.getComicId());
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据当前排序，加载漫画列表跟专题信息
     *
     * @param asc 是否正序请求
     */
    public void requestTopic(final long topicId, final boolean asc, final boolean withDispatch) {
        String sort = asc ? "asc" : "desc";

        APIRestClient.getInstance().loadTopicDetail(topicId, sort, new SimpleCallback<TopicDetailResponse>(fragment.getActivity()) {
            @Override
            protected void onSuccess(TopicDetailResponse response) {
                // The order is stored on the response before it is cached, so a later
                // loadCachedTopic can read it back through isAsc.
                response.setAsc(asc);

                // Assigned before trackReadTopic and refreshComic because both read the response
                // field, not the parameter.
                TopicDetailController.this.response = response;
                trackReadTopic();

                refreshComic(asc);

                // withDispatch lets the fragment handle the order change itself; otherwise only
                // the adapter is redrawn.
                if (withDispatch) {
                    fragment.dispatchVisibleHint(asc);
                } else {
                    fragment.refreshAdapter();
                }

                // 缓存下专题信息
                TopicDetailModel.create(topicId, response).saveWithTopic();
            }
        });
    }

    /**
     * Does nothing until a response with a topic exists; the result arrives later through the
     * history callback, not on return.
     */
    public void refreshComic(final boolean asc) {
        if (hasTopic()) {
            TopicHistoryModel.loadAsync(response.getTopic().getId(), new UIDaoCallback() {
                @Override
                public void onCallback(Object data) {
                    applyHistory((TopicHistoryModel) data);
                }

                public void applyHistory(TopicHistoryModel history) {
                    if (UIUtils.isFragmentInvalid(fragment)) {
                        return;
                    }

                    // With no history the default is the first comic for ascending order and the
                    // last for descending; an empty list leaves the previous currentComic in
                    // place.
                    if (history == null) {
                        // 根据排序返回第一个或者最后一个漫画
                        Comic comic = asc ?
                                Utility.getFirst(response.getComics()) :
                                Utility.getLast(response.getComics());

                        if (comic != null) {
                            currentComic = comic;
                        }
                    } else {
                        // History wins over the list: a minimal Comic is built from the stored id,
                        // topic and title and marked viewable, and that comic is marked read in
                        // the response.
                        currentComic = new Comic();
                        currentComic.setId(history.comicId);
                        currentComic.setCanView(true);
                        currentComic.setTopicId(history.topicId);
                        currentComic.setTitle(history.comicTitle);

                        if (response != null) {
                            response.setComicRead(history.comicId);
                        }
                    }

                    // Runs on both branches, even when currentComic did not change.
                    fragment.updateContinueButton();
                }
            });
        }
    }

    public Comic getCurrentComic() {
        return currentComic;
    }

    public boolean hasRead(long comicId) {
        return response != null && response.hasRead(comicId);
    }

    /**
     * Limits the ReadTopic track to one per controller; it is set only after a track is sent, so a
     * response without a topic lets a later request try again.
     */
    private boolean tracked;

    private void trackReadTopic() {
        if (!tracked){
            // The login status is sent as a localized string resource, not as a flag.
            String status = KKAccountManager.getInstance().isLoggedIn() ?
                    UIUtils.getString(R.string.status_logged_in) :
                    UIUtils.getString(R.string.status_not_logged_in);
            Topic topic;
            if (hasTopic()) {
                topic = response.getTopic();
                ReadTopicTrack track = ReadTopicTrack.create()
                        .topicId(topic.getId())
                        .userStatus(status)//登录态
                        .topicName(topic.getTitle())//漫画标题
                        .nickname(topic.getAuthorInfo())
                        .topicSource(topic.getSource())
                        .paidTopic(response.hasPaidComic())// 是否收费
                        .category(topic.getTrackTags())// 标签
                        .setAllowDownload(response.isOwn())
                        .setCollection(response.isFavourite());// 是否已收藏

                // 从lanuch参数中获取父Module
                LaunchTopicDetail launch = fragment.getLaunchParams();
                // Launch parameters are optional; the trigger module comes from the subtitle and
                // the trigger page from the source, and each is set only when not empty.
                if (launch !=null){
                    String triggerModule = launch.getSubtitle();
                    if (!TextUtils.isEmpty(triggerModule)){
                        track.setTriggerModule(triggerModule);
                    }
                    String triggerPage =launch.getSource();
                    if (!TextUtils.isEmpty(triggerPage)){
                        track.setTriggerPage(triggerPage);
                    }
                }
                track.track();
                tracked = true;
            }
        }
    }
}
