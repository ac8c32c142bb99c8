/*
 * Loads the recently read topics for Nav33Fragment. It pages the local reading history 20 rows at
 * a time and sends each page's topic ids to the server. The returned topics are merged with the
 * local read time and continue-reading comic before they are handed to the fragment. reload resets
 * the offset and loadMore continues from it. The offset advances only when the server returns
 * topics, and isFirstPage (offset zero) decides whether an empty or failed result shows the empty
 * state or just ends paging.
 */
package com.fenvidor.comic.features.nav3;

import android.support.v4.util.SimpleArrayMap;

import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ReadHistoryResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Response;

public class Nav33Controller {

    /**
     * Every asynchronous callback checks this fragment's validity before it touches the fragment.
     */
    private Nav33Fragment fragment;

    /**
     * Offset into the local history. It grows by the number of history rows sent once the server
     * returns topics for them, and zero means the first page.
     */
    private int loadedCount;

    public Nav33Controller(Nav33Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 从第一页开始加载历史记录
     */
    public void reload() {
        // Resetting before the query makes isFirstPage true for this round, so empty or failed
        // results show the empty state.
        loadedCount = 0;
        queryHistory(false);
    }

    public void loadMore() {
        queryHistory(true);
    }

    private void deliverTopics(List<Topic> topics) {
        // Delivery is dropped once the fragment is gone. A null list shows the empty state only if
        // the fragment's adapter is empty.
        if (fragment != null && !UIUtils.isFragmentInvalid(fragment)) {
            fragment.showTopics(topics);
        }
    }

    /**
     * 请求所有已读话题的最新状态
     */
    private void fetchReadHistory(final boolean append, List<Long> topicIds, final SimpleArrayMap<Long, TopicHistoryModel> history) {
        // Captured before the request, so the offset advances by the number of history rows sent,
        // including rows whose topics the server leaves out.
        final int pageRows = topicIds.size();
        APIRestClient.getInstance().loadReadTopics(topicIds, new SimpleCallback<ReadHistoryResponse>(fragment.getActivity()) {
            @Override
            protected void onSuccess(ReadHistoryResponse entity) {

                if (UIUtils.isFragmentInvalid(fragment)) {
                    return;
                }
                // When the server returns no topics, a null list is delivered, paging is marked
                // finished, and the offset stays where it was.
                if (Utility.isEmpty((Collection<?>) entity.getTopics())) {
                    deliverTopics(null);
                    fragment.setNoMoreData(true);
                } else {
                    // For example, a first page of 20 history rows with 18 topics returned leaves
                    // loadedCount at 20, which becomes the next listPage offset.
                    loadedCount += pageRows;
                    List<Topic> topics = new ArrayList<>();
                    //从resp和历史记录中解析话题
                    for (Topic topic : entity.getTopics()) {
                        if (topic != null) {
                            // The topic is matched to its history row by id. A topic with no
                            // matching row is still added, just without the local read fields.
                            TopicHistoryModel model = history.get(topic.getId());
                            if (model != null) {
                                topic.setLastReadTime(model.readTime);
                                topic.setContinueReadComicTitle(model.comicTitle);
                                topic.setContinueReadComicId(model.comicId);
                            }
                            topics.add(topic);
                        }
                    }
                    if (isFirstPage()) {
                        deliverTopics(topics);
                        fragment.setNoMoreData(false);
                    } else if (append) {
                        fragment.appendTopics(topics);
                    } else {
                        deliverTopics(topics);
                        fragment.setNoMoreData(false);
                    }
                }
            }

            @Override
            protected void onNullResponse() {
                // While still on the first page, each of these outcomes delivers null, which shows
                // the empty state only if nothing is displayed yet.
                if (isFirstPage()) {
                    deliverTopics(null);
                }
            }

            @Override
            protected void onFinish() {
                if (isFirstPage()) {
                    deliverTopics(null);
                }
            }

            @Override
            protected void onRawResponse(Response<ReadHistoryResponse> response, ReadHistoryResponse result) {
                if (isFirstPage()) {
                    deliverTopics(null);
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // Forwards the responded flag so the fragment can stop its refresh and load-more
                // indicators.
                if (!UIUtils.isFragmentInvalid(fragment)) {
                    fragment.finishRefreshAndLoadMore(responded);
                }
            }
        });
    }

    /**
     * 查询移动端的“最近阅读”
     */
    private void queryHistory(final boolean append) {
        // Reads up to 20 history rows starting at loadedCount.
        TopicHistoryModel.listPage(loadedCount, 20, new UIDaoCallback() {
            public void onHistoryLoaded(List<TopicHistoryModel> histories) {
                if (Utility.isEmpty((Collection<?>) histories)) {
                    // No rows on the first page means nothing to show. On a later page it means
                    // the end, so loading stops and paging is marked finished.
                    if (isFirstPage()) {
                        deliverTopics(null);
                    } else if (!UIUtils.isFragmentInvalid(fragment)) {
                        fragment.finishRefreshAndLoadMore(true);
                        fragment.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    List<Long> topicIds = new ArrayList<>();
                    SimpleArrayMap<Long, TopicHistoryModel> history = new SimpleArrayMap<>();
                    // Null rows are skipped. If two rows share a topicId, the id is sent twice but
                    // the map keeps only the last row put.
                    for (TopicHistoryModel model : histories) {
                        if (model != null) {
                            topicIds.add(model.topicId);
                            history.put(model.topicId, model);
                        }
                    }
                    // Reached only when every row was null. Nothing is requested and the offset
                    // does not move.
                    if (Utility.isEmpty((Collection<?>) topicIds)) {
                        if (isFirstPage()) {
                            deliverTopics(null);
                        }
                    } else {
                        fetchReadHistory(append, topicIds, history);
                    }
                }
            }

            @Override
            public void onCallback(Object result) {
                // The result is cast to the history list type without a check.
                onHistoryLoaded((List<TopicHistoryModel>) result);
            }
        });
    }

    private boolean isFirstPage() {
        // The offset never goes below zero, so in practice this is true only while it is zero.
        return loadedCount <= 0;
    }
}
