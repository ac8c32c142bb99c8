/*
 * Watches the reader's lists as they scroll. Near either end of the loaded chapters it fetches the
 * neighbouring chapter, from the in-memory cache, the network or the offline store, and splices it
 * into the shared comicDetails list and the adapter. It then makes whichever chapter holds the
 * screen the current one, and prefetches pay info for the chapters next to it. updateComic is the
 * entry point and calls updateComicOffset and prefetchNearbyPayInfo after any loads. Switching
 * chapters in setCurrentComic saves the old chapter's progress, tracking and read time before
 * comicResponse is replaced. Two flag maps keyed by comic id stop repeated chapter fetches and
 * repeated pay-info requests.
 */
package com.fenvidor.comic.features.comic.controller;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.db.model.ComicReadModel;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.tracker.TrackerUtils;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.NoLeakDaoCallback;
import com.fenvidor.library.db.OnFinish;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.util.log.Log;

import retrofit2.Response;

/**
 * 阅读页滑动监听器
 */
public class ComicScrollController {
    private static final String TAG = ComicScrollController.class.getSimpleName();
    /**
     * Computed once, when the class is loaded. It is the line that decides which chapter counts as
     * current in vertical mode.
     */
    private static final int halfScreenHeight = SysUtils.getScreenHeight() / 2;
    private ComicDetailActivity activity;
    /**
     * Comic ids whose network fetch is under way. loadComic skips an id mapped to true, so
     * repeated scroll callbacks don't start duplicate requests.
     */
    private LongSparseArray<Boolean> loadingComics = new LongSparseArray<>();
    /**
     * Comic ids whose pay info has been requested. An entry is reset to false when the answer is
     * null, which allows a retry.
     */
    private LongSparseArray<Boolean> payInfoRequested = new LongSparseArray<>();
    /**
     * Reused on every scroll callback to receive getLocationInWindow results; index 1 holds the y
     * coordinate.
     */
    private int[] topLocation = new int[2];
    private int[] bottomLocation = new int[2];

    public ComicScrollController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the active list's layout manager. Preload thresholds depend on the mode.
     * Vertical mode loads the previous chapter when the first visible row is 3 or less, and the
     * next when the last visible row is within 4 of the end (with 50 items, at 46 or more).
     * Horizontal mode reacts only at the first page or the last two.
     */
    void updateComic(LinearLayoutManager layoutManager) {
        if (layoutManager != null) {
            if (Log.isDebugEnabled())
                Log.debug(TAG, "updateComic, layoutManager findFirstVisibleItemPosition : ",
                        layoutManager.findFirstVisibleItemPosition(), " findLastVisibleItemPosition : ",
                        layoutManager.findLastVisibleItemPosition(), " getItemCount : ", layoutManager.getItemCount());
            ComicDetailAdapter adapter;
            if (activity.comicController.verticalMode) {
                adapter = activity.comicController.verticalController.adapter;
                // 预加载上一话
                if (layoutManager.findFirstVisibleItemPosition() <= 3) {
                    // A previous chapter is only fetched when the first loaded chapter is the one
                    // being read, so scrolling inside a later chapter doesn't trigger it.
                    ComicDetail comicDetail = Utility.getOrNull(activity.comicController.comicDetails, 0);
                    if (comicDetail != null && comicDetail.getComicId() == activity.comicController.comicResponse.getComicId()) {
                        if (Log.isDebugEnabled())
                            Log.debug(TAG, "updateComic, loadPre : ", comicDetail.getPreviousComicId());
                        loadComic(comicDetail.getPreviousComicId(), true);
                    }
                }

                // 预加载下一话
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4) {
                    // In vertical mode the next chapter is requested whatever the current chapter
                    // is. The horizontal branch below also requires the last loaded chapter to be
                    // the current one.
                    ComicDetail comicDetail = Utility.getOrNull(activity.comicController.comicDetails, activity.comicController.comicDetails.size() - 1);
                    if (comicDetail != null) {
                        Log.debug(TAG, "updateComic, loadNext : ", comicDetail.getNextComicId());
                        loadComic(comicDetail.getNextComicId(), false);
                    }
                }
            } else {
                adapter = activity.comicController.horizontalController.adapter;
                // 预加载上一话
                if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                    ComicDetail comicDetail = Utility.getOrNull(activity.comicController.comicDetails, 0);
                    if (comicDetail != null && comicDetail.getComicId() == activity.comicController.comicResponse.getComicId()) {
                        if (Log.isDebugEnabled()) Log.debug(TAG, "updateComic, loadPre : ", comicDetail.getPreviousComicId());
                        loadComic(comicDetail.getPreviousComicId(), true);
                    }
                }

                // 预加载下一话
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    ComicDetail comicDetail = Utility.getOrNull(activity.comicController.comicDetails, activity.comicController.comicDetails.size() - 1);
                    if (comicDetail != null && comicDetail.getComicId() == activity.comicController.comicResponse.getComicId()) {
                        if (Log.isDebugEnabled()) Log.debug(TAG, "updateComic, loadNext : ", comicDetail.getNextComicId());
                        loadComic(comicDetail.getNextComicId(), false);
                    }
                }
            }
            // Runs after the preload checks, so a chapter inserted synchronously from the cache is
            // already counted when the current chapter is picked.
            updateComicOffset(adapter, layoutManager);
            prefetchNearbyPayInfo(adapter, layoutManager);
        }
    }

    /**
     * Ids of zero or less are ignored, as are ids marked as loading. A cached response is inserted
     * at once without marking. Otherwise the id is marked before the request, so later scroll
     * events don't refetch it. atTop chooses whether the chapter is prepended or appended.
     */
    void loadComic(final long comicId, final boolean atTop) {
        if (comicId > 0 && !Utility.isTrue(loadingComics.get(comicId))) {
            ComicDetailResponse detail = activity.cacheController.getCachedResponse(comicId);
            if (detail != null) {
                insertComic(detail, atTop);
            } else {
                markComicLoading(comicId);
                APIRestClient.getInstance().loadComicDetail(comicId, new InterceptorCallback<ComicDetailResponse>(activity, activity.comicController.errorInterceptor) {

                    @Override
                    protected void onSuccess(ComicDetailResponse response) {
                        // On success the catalog contents are refreshed and the response is cached
                        // before insertion, so a later loadComic for the same id takes the cache
                        // path.
                        activity.slideMenuController.setContents(response.getContents());
                        activity.cacheController.cacheResponse(response);
                        insertComic(response, atTop);
                    }

                    @Override
                    protected void onFinish() {
                        // Each of these three hooks falls back to the offline store for the same
                        // id and direction.
                        loadComicOffline(comicId, atTop);
                    }

                    @Override
                    protected void onNullResponse() {
                        loadComicOffline(comicId, atTop);
                    }

                    @Override
                    protected void onRawResponse(Response<ComicDetailResponse> httpResponse, ComicDetailResponse response) {
                        loadComicOffline(comicId, atTop);
                    }
                });
            }
        }
    }

    /**
     * 从离线缓存加载一话
     */
    private void loadComicOffline(final long comicId, final boolean atTop) {
        // Lets the database callback below be dropped once the activity is no longer valid, so no
        // chapter is inserted into a dead screen.
        OnFinish onFinish = new OnFinish() {
            @Override
            public boolean isFinishing() {
                return UIUtils.isActivityInvalid(activity);
            }
        };
        OfflineTask.checkOfflineComic(comicId, new UIDaoCallback() {
            @Override
            public void onCallback(Object o) {
                onResult((Boolean) o);
            }

            public void onResult(Boolean isOfflineComic) {
                // Only comics downloaded for offline reading are read from the local store; for
                // any other id nothing further happens here.
                if (Utility.isTrue(isOfflineComic)) {
                    activity.cacheController.loadDetail(comicId, new NoLeakDaoCallback(onFinish) {
                        @Override
                        public void onCallback(Object o) {
                            onResult((ComicDetailResponse) o);
                        }

                        public void onResult(ComicDetailResponse cacheDetail) {
                            if (cacheDetail == null) {
                                // With no stored detail the loading mark is cleared, so a later
                                // scroll can try this id again.
                                unmarkComicLoading(comicId);
                                return;
                            }
                            insertComic(cacheDetail, atTop);
                        }
                    });
                }
            }
        });
    }

    /**
     * 插入一话漫画
     */
    private void insertComic(ComicDetailResponse detail, final boolean atTop) {
        // Adds one chapter both to comicDetails and to the adapter's rows, then starts the
        // per-chapter side loads. It does nothing if no adapter exists yet.
        if (detail != null) {
            ComicDetailAdapter comicDetailAdapter = activity.comicController.getAdapter();
            if (comicDetailAdapter == null) return;
            // Read before the chapter is added to comicDetails. When appending, it is the first
            // new row; for example, with 40 rows the new chapter starts at 40.
            final int index = comicDetailAdapter.getItemCount();
            ComicDetail comicDetail = new ComicDetail(detail.getComicId());
            comicDetail.setDetailResponse(detail);
            if (atTop) {
                activity.comicController.comicDetails.add(0, comicDetail);
            } else {
                activity.comicController.comicDetails.add(comicDetail);
            }

            if (activity.comicController.verticalMode) {
                if (atTop) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) activity.mVerticalRecyclerView.getLayoutManager();
                    // Prepending in vertical mode would push the visible rows down. This one-shot
                    // observer, registered before the notify that fires it, scrolls forward by the
                    // inserted row count and keeps the same pixel offset. For example, if row 2 is
                    // first visible at top -120 and the chapter adds 30 rows, the list goes to row
                    // 32 at -120.
                    comicDetailAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            int index = layoutManager.findFirstVisibleItemPosition();
                            // With no visible position, row 0's view, if any, supplies the offset,
                            // and the target is just the inserted count.
                            if (index <= -1) {
                                View showView = layoutManager.findViewByPosition(0);
                                int offsetTop = 0;
                                if (showView != null) {
                                    offsetTop = showView.getTop();
                                }
                                if (Log.isDebugEnabled())
                                    Log.debug(TAG, "index : ", index, " offset : ", offsetTop, " to : ", 0 + comicDetailAdapter.countItems(detail));
                                layoutManager.scrollToPositionWithOffset(0 + comicDetailAdapter.countItems(detail), offsetTop);
                            } else {
                                View showView = layoutManager.findViewByPosition(index);
                                int offsetTop = showView.getTop();
                                if (Log.isDebugEnabled())
                                    Log.debug(TAG, "index : ", index, " offset : ", offsetTop, " to : ", index + comicDetailAdapter.countItems(detail));
                                layoutManager.scrollToPositionWithOffset(index + comicDetailAdapter.countItems(detail), offsetTop);
                            }

                            // Removed after its first call, so later insertions don't shift the
                            // scroll again.
                            comicDetailAdapter.unregisterAdapterDataObserver(this);
                        }
                    });
                    comicDetailAdapter.notifyItemRangeInserted(0, comicDetailAdapter.countItems(detail));
                } else {
                    comicDetailAdapter.notifyItemRangeInserted(index, comicDetailAdapter.countItems(detail));
                    if (Log.isDebugEnabled())
                        Log.debug(TAG, "index : ", index, " itemCount : ", comicDetailAdapter.countItems(detail));
                }
            } else {
                if (atTop) {
                    comicDetailAdapter.notifyItemRangeInserted(0, comicDetailAdapter.countItems(detail));
                    RecyclerView.LayoutManager layoutManager = activity.mHorizontalRecyclerView.getLayoutManager();
                    // In horizontal mode the page that was first stays on screen by moving to the
                    // first row after the inserted chapter. This happens only when the new chapter
                    // can be viewed.
                    if (layoutManager instanceof LinearLayoutManager && detail.isCanView()) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(comicDetailAdapter.countItems(detail), 0);
                    }
                } else {
                    comicDetailAdapter.notifyItemRangeInserted(index, comicDetailAdapter.countItems(detail));
                }
            }

            // Runs for both directions and both modes: the detail is saved, then the traffic
            // toast, recommendations, footer comments and pay info are loaded for the new chapter.
            ComicDetailModel.saveDetail(detail);
            activity.settingController.showTrafficToast();
            activity.recommendController.loadRecommend(detail);
            activity.footerCommentController.loadComments(detail.getComicId());
            requestPayInfo(detail);
        }
    }

    /**
     * 根据滚动位置切换当前话
     */
    private void updateComicOffset(ComicDetailAdapter adapter, LinearLayoutManager layoutManager) {
        // Vertical mode uses the current chapter's first and last rows. If the first row's top
        // lies below the middle of the screen, the previous chapter becomes current. If instead
        // the last row's bottom is above the middle, the next one does. For example, on a
        // 1920-pixel screen the middle is 960, and a top at 1000 switches back.
        if (adapter != null) {
            if (activity.comicController.verticalMode) {
                long comicId = activity.comicController.comicResponse.getComicId();
                int startPosition = adapter.findDetailPosition(comicId);
                // findViewByPosition returns null for rows not laid out. The bottom row is tested
                // only when the top row is off screen, so the top check wins when both are
                // visible.
                View topView = layoutManager.findViewByPosition(startPosition);
                View bottomView = layoutManager.findViewByPosition(startPosition + adapter.countItems(activity.comicController.comicResponse) - 1);
                if (topView != null) {
                    topView.getLocationInWindow(topLocation);
                    if (topLocation[1] > halfScreenHeight) {
                        int index = activity.comicController.indexOfDetail(comicId);
                        ComicDetail preComic = Utility.getOrNull(activity.comicController.comicDetails, index - 1);
                        if (preComic != null) {
                            setCurrentComic(preComic.getDetailResponse());
                        }
                    }

                    if (Log.isDebugEnabled()) {
                        Log.debug(TAG, "comicOffset startPosition : ", startPosition,
                                " showItemCount : ", adapter.countItems(activity.comicController.comicResponse),
                                " topView offsetTop : ", topLocation[1],
                                " halfScreenHeight : ", halfScreenHeight);
                    }
                } else if (bottomView != null) {
                    bottomView.getLocationInWindow(bottomLocation);
                    if (bottomLocation[1] + bottomView.getHeight() < halfScreenHeight) {
                        int index = activity.comicController.indexOfDetail(comicId);
                        ComicDetail nextComic = Utility.getOrNull(activity.comicController.comicDetails, index + 1);
                        if (nextComic != null) {
                            setCurrentComic(nextComic.getDetailResponse());
                        }
                    }

                    if (Log.isDebugEnabled()) {
                        Log.debug(TAG, "comicOffset startPosition : ", startPosition,
                                " showItemCount : ", adapter.countItems(activity.comicController.comicResponse),
                                " bottomView offsetTop : ", (bottomLocation[1] + bottomView.getHeight()),
                                " halfScreenHeight : ", halfScreenHeight);
                    }
                }
            } else {
                // Horizontal mode simply makes the chapter owning the first visible page current.
                int position = adapter.findDetailIndex(layoutManager.findFirstVisibleItemPosition());
                ComicDetail comicDetail = Utility.getOrNull(activity.comicController.comicDetails, position);
                if (comicDetail != null) {
                    setCurrentComic(comicDetail.getDetailResponse());
                }
            }
        }
    }

    /**
     * 切换当前话
     */
    private void setCurrentComic(ComicDetailResponse response) {
        // Null responses and the already-current chapter are ignored. The steps before
        // comicResponse is replaced save progress, tracking and read time for the chapter being
        // left. The steps after refill the read model and UI for the new one.
        if (response == null) return;
        if (activity.comicController.comicResponse == null || activity.comicController.comicResponse.getComicId() != response.getComicId()) {
            cacheReadProgress();
            activity.trackController.trackAndRestart();
            activity.comicController.maxReadCount = 0;
            // Must run while comicResponse still points at the outgoing chapter, since it records
            // time against that response.
            activity.readTimeController.recordReadTime(activity.comicController.comicResponse);
            activity.comicController.postReadEvent();
            activity.comicController.comicResponse = response;
            activity.comicController.comicChanged = true;
            activity.readProgressController.fillReadModel();
            activity.comicController.updateComicInfo(response);
            activity.comicController.updateTitle(response);
            activity.commentController.refreshCommentVisibility();
            activity.fullscreenController.refreshToolbar();
            activity.settingController.updateBottomView();
            activity.cacheController.addVisited(response.getComicId());
            activity.slideMenuController.markComicRead(response);
            activity.settingController.checkFreeAuth(response);
            // Pay info for the new chapter is shown when it arrives. The last argument is true
            // when the chapter has no trial reading.
            activity.payController.loadPayInfo(response, new OnResultCallback<ComicPayInfoResponse>() {
                @Override
                public void onResult(ComicPayInfoResponse payInfo) {
                    if (payInfo != null) {
                        activity.payController.showPayInfo(response, payInfo, !response.canTrialRead());
                    }
                }
            });
        }
    }

    /**
     * 保存上一话的阅读进度
     */
    private void cacheReadProgress() {
        // Progress is written into the shared read model first, so the copy taken next includes
        // the latest position.
        activity.readProgressController.saveProgress();
        // A copy, as setCurrentComic refills the shared model for the next chapter before this runs.
        final ComicReadModel comicReadModel = GsonUtils.fromJson(
                GsonUtils.toJson(activity.readProgressController.getReadModel()), ComicReadModel.class);
        TrackerUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                if (Log.isDebugEnabled())
                    Log.debug(TAG, "cachePreComicReadProgress comic : ", String.valueOf(comicReadModel));
                // Skipped when the JSON round trip yields null or the model does not count as a
                // valid read. Saving happens on the tracker's background runner.
                if (comicReadModel == null || !comicReadModel.isValidRead()) return;
                ComicReadModel.save(comicReadModel);
            }
        });
    }

    /**
     * 支付侦测
     */
    private void prefetchNearbyPayInfo(ComicDetailAdapter comicAdapter, LinearLayoutManager layoutManager) {
        //预加载附近漫画的支付信息
        if (!Utility.isEmpty(activity.comicController.comicDetails)) {
            // Pay info for a neighbour is prefetched when the view nears an edge of the current
            // chapter. For example, rows 10 to 29 give start 10 and end 30. A first visible row
            // from 10 to 13 requests the previous chapter, and a last visible row from 27 to 29
            // requests the next.
            long comicId = activity.comicController.comicResponse.getComicId();
            int startPosition = comicAdapter.findDetailPosition(comicId);
            int endPosition = startPosition + activity.comicController.getAdapter().countItems(activity.comicController.comicResponse);
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (firstPosition >= startPosition && firstPosition < startPosition + 4) {
                int size = activity.comicController.comicDetails.size();
                // Scans every loaded chapter for the current id and takes the entry just before
                // it. getOrNull yields null at index -1 when the current chapter is first.
                for (int i = 0; i < size; i++) {
                    ComicDetail comicDetail = activity.comicController.comicDetails.get(i);
                    if (comicDetail != null && comicDetail.getComicId() == comicId) {
                        ComicDetail preComicDetail = Utility.getOrNull(activity.comicController.comicDetails, i - 1);
                        if (preComicDetail != null) {
                            ComicDetailResponse detail = preComicDetail.getDetailResponse();
                            if (detail != null) {
                                requestPayInfo(detail);
                            }
                        }
                    }
                }
            }
            if (lastPosition < endPosition && lastPosition > endPosition - 4) {
                int size = activity.comicController.comicDetails.size();
                for (int i = 0; i < size; i++) {
                    ComicDetail comicDetail = activity.comicController.comicDetails.get(i);
                    if (comicDetail != null && comicDetail.getComicId() == comicId) {
                        ComicDetail nextComicDetail = Utility.getOrNull(activity.comicController.comicDetails, i + 1);
                        if (nextComicDetail != null) {
                            ComicDetailResponse detail = nextComicDetail.getDetailResponse();
                            if (detail != null) {
                                requestPayInfo(detail);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载邻近的支付信息
     */
    private void requestPayInfo(final ComicDetailResponse detail) {
        if (Log.isDebugEnabled())
            Log.debug(TAG, "getComicPayInfo : ComicInfo : ", detail.getComicId(), " ", detail.getComicTitle());
        final long comicId = detail.getComicId();
        // Each id is requested once while its flag is true. A null answer resets the flag, so the
        // next scroll near that chapter asks again.
        if (!Utility.isTrue(payInfoRequested.get(comicId))) {
            payInfoRequested.put(comicId, true);
            activity.payController.loadPayInfo(detail, new OnResultCallback<ComicPayInfoResponse>() {
                @Override
                public void onResult(ComicPayInfoResponse payInfo) {
                    if (payInfo == null) {
                        payInfoRequested.put(comicId, false);
                    }
                }
            });
        }
    }

    public void markComicLoading(long comicId) {
        loadingComics.put(comicId, true);
    }

    public void unmarkComicLoading(long comicId) {
        loadingComics.put(comicId, false);
    }

    /**
     * Drops every loading mark, so any chapter may be fetched again.
     */
    public void clearLoadingComics() {
        loadingComics.clear();
    }

    public void clearPayInfoRequests() {
        payInfoRequested.clear();
    }
}
