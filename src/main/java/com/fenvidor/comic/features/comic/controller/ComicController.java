/*
 * Central controller of the comic detail activity. It holds the current ComicDetailResponse and
 * the list of ComicDetail items, and binds them to either the vertical or the horizontal
 * controller. Loading starts in loadComicDetail: an in-memory cached, viewable response is shown
 * at once; otherwise a database load and a network request run in parallel. The dataReady flag
 * lets the network result win when it arrives first. applyResponse then fills the state and
 * refreshes many sibling controllers. Lifecycle methods (onNewIntent, reset, onDestroy) run those
 * controllers' save and reset steps in a fixed order.
 */
package com.fenvidor.comic.features.comic.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.eventbus.ReadComicEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.thread.NoLeakRunnable;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

/*漫画详情页 , 管理平漫垂漫视图控制相关 , 统一管理和分离 控制*/

public class ComicController {

    /**
     * The owning activity; every sibling controller is reached through its fields.
     */
    ComicDetailActivity activity;

    VerticalController verticalController;
    HorizontalController horizontalController;

    /**
     * Created empty in the constructor and refilled by applyResponse with one detail per loaded
     * response.
     */
    List<ComicDetail> comicDetails;
    /**
     * The last applied response. reset does not clear it, so it still refers to the previous comic
     * until a new one is applied.
     */
    ComicDetailResponse comicResponse;

    /**
     * Set to true by showComic. While it is true, a database result arriving late is ignored.
     */
    private boolean dataReady;

    int readPosition;

    /**
     * Only ever set to false, by reset.
     */
    boolean pendingLoad;//加载
    /**
     * True after a database result was applied and before showComic runs; onLoadingChanged uses it
     * to decide whether to refresh the adapter.
     */
    boolean loaded;
    public boolean payRequired; //是否需要付费
    boolean zoomed; //放大阅读
    boolean comicChanged;
    /**
     * Highest image count read so far; 0 means it will be derived from the visible rows.
     */
    int maxReadCount;
    /**
     * Starts vertical; updateMode and toggleMode change it.
     */
    boolean verticalMode = true;//当前模式 : T垂漫 F平漫
    /**
     * Stays -1 until a response supplies a topic id, which keeps loadComicId from querying.
     */
    long topicId = -1;//topic id记录

    private static final String TAG = ComicController.class.getSimpleName();

    /**
     * Both mode controllers exist from the start, so switching modes never needs to create one.
     */
    public ComicController(ComicDetailActivity activity) {
        this.activity = activity;
        verticalController = new VerticalController(activity);
        horizontalController = new HorizontalController(activity);
        comicDetails = new ArrayList<>();
    }

    /**
     * Needs activity.launchParams to be set, since payRequired and the comic id both come from it.
     */
    public void init() {
        payRequired = activity.launchParams.isTypeOneTwoOrThree();
        reloadDetails();
    }

    //刷新 漫画详情
    private void reloadDetails() {
        // Does nothing without launch params. Otherwise it empties the list before loading so
        // stale details are never bound.
        if (activity.launchParams != null) {
            comicDetails.clear();
            loadComicDetail(activity.launchParams.getComicId());
        }
    }

    //绑定漫画详情
    private void bindDetails(boolean fromDb) {
        // Hides the inactive mode's views before binding the list to the active mode, so only one
        // view shows comics.
        if (verticalMode) {
            //垂漫模式 , H平漫结束并释放 , V垂漫显示漫画
            horizontalController.hideViews();
            verticalController.setComics(comicDetails, fromDb);
        } else {
            //平漫模式 , V垂漫结束并释放 , H平漫显示漫画
            verticalController.hideViews();
            horizontalController.setComics(comicDetails, fromDb);
        }
    }

    /**
     * Rebinds the same list after flipping the mode, passing true where applyResponse passes
     * false.
     */
    void toggleMode() {
        verticalMode = !verticalMode;
        bindDetails(true);
    }

    /**
     * An empty list triggers a full reload. Otherwise only the active controller's adapter is
     * checked.
     */
    void refreshCurrent() {
        if (Utility.isEmpty(comicDetails)) {
            reloadDetails();
        } else {
            if (verticalMode) {
                verticalController.switchAdapterIfNeeded();
            } else {
                horizontalController.switchAdapterIfNeeded();
            }
        }
    }

    //是否 左右翻漫画
    private boolean isTraditional(ComicDetailResponse response) {
        // Page-turning needs both the page-mode setting and a traditional comic. With pageMode off
        // the result is false whatever the comic is.
        return response != null && (activity.settingController.pageMode ? response.isTraditionalComic() : false);
    }

    /**
     * Chooses vertical mode for every response except a traditional comic with page mode on.
     */
    void updateMode(ComicDetailResponse response) {
        verticalMode = !isTraditional(response);
    }

    /**
     * The response must be non-null, since it is dereferenced right away.
     */
    void updateComicInfo(ComicDetailResponse response) {
        topicId = response.getTopicId();
        response.refreshToken();
    }

    void updateTitle(ComicDetailResponse response) {
        if (response != null && response.getComic() != null) {
            activity.mCenterTitleView.setText(response.getComicTitle());
        }
    }

    /**
     * Without a response it returns false and shows no toast. A previous id of 0 or below counts
     * as the first chapter.
     */
    boolean goPrevious(boolean showToast) {
        long previousId;
        if (comicResponse != null) {
            previousId = comicResponse.getPreviousComicId();
            if (previousId <= 0) {
                if (showToast) {
                    UIUtils.showToastRes(R.string.first_comic);
                }
                return false;
            } else {
                LaunchComicDetail.of(previousId).setDetailType(1).launch(activity);
                return true;
            }

        }
        return false;
    }

    /**
     * Uses getNextComicId, so an id of 0 or below means there is no next chapter.
     */
    boolean goNext(boolean showToast) {
        long nextId;
        if (comicResponse != null) {
            nextId = getNextComicId();
            if (nextId <= 0) {
                if (showToast) {
                    UIUtils.showToastRes(R.string.last_comic);
                }
                return false;
            } else {
                LaunchComicDetail.of(nextId).setDetailType(2).launch(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * The new launch params are already in place, so payRequired is recomputed first. The read
     * event, progress and settings are then saved while comicResponse and the read counters still
     * describe the previous comic; reset zeroes the counters afterwards, and the new comic loads
     * last.
     */
    public void onNewIntent(Intent intent) {
        payRequired = activity.launchParams.isTypeOneTwoOrThree();
        postReadEvent();
        activity.readProgressController.saveProgress();
        activity.settingController.saveSettings();
        reset();
        activity.cacheController.checkOfflineState();
        loadComicDetail(activity.launchParams.getComicId());
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Tracking restarts on every resume.
     */
    public void onResume() {
        activity.trackController.beginTrack();
    }

    public void onRestart() {
        activity.readTimeController.resetTimer();
    }

    public void onStart() {

    }

    /**
     * 分发漫画页滑动事件，区分 平漫模式 和 垂漫模式
     */
    public boolean dispatchTouch(MotionEvent ev) {
        // While the pay layer shows, touches are not consumed here; otherwise they go to the
        // active mode's controller.
        return activity.payController.isPayLayerShowing() ? false : ((verticalMode) ? verticalController.dispatchTouchEvent(ev) : horizontalController.dispatchTouchEvent(ev));
    }

    public boolean isLocked() {
        return comicResponse != null && false;
    }

    /**
     * Reading time, the read event, history, progress and settings are recorded before listeners
     * and the image loader are released.
     */
    public void onDestroy() {
        activity.slideMenuController.unregisterListener();
        activity.readTimeController.recordReadTime(comicResponse);
        activity.topicSubscribeController.release();
        postReadEvent();//看漫完毕时的 发起事件
        activity.readHistoryController.saveHistory();
        activity.readProgressController.saveProgress();
        activity.trackController.endTrack();
        activity.settingController.saveSettings();
        activity.mHorizontalRecyclerView.clearOnScrollListeners();
        activity.mVerticalRecyclerView.clearOnScrollListeners();
        ImageLoadManager.getInstance().release();
    }

    /**
     * Returns true only when the slide menu is closed and shouldShowSubscribeDialog reports false.
     * When the menu is open it is also hidden.
     */
    public boolean onBackPressed() {
        //back时 , 若slideMenu(即左侧 drawerlayout)显示,则关闭
        if (activity.slideMenuController.isMenuShowing()) {
            activity.slideMenuController.hideMenu();
            //若dialog显示,则不finish activity
        } else if (activity.topicSubscribeController.shouldShowSubscribeDialog()) {

        } else {
            return true;
        }
        return false;
    }

    /**
     * Scrolls the current mode back to the start before the controllers are reset. The detail list
     * and response are left for the next load to replace.
     */
    public void reset() {
        clearSelection();
        activity.trackController.trackAndRestart();
        activity.settingController.loadImageCrop();
        horizontalController.reset();
        verticalController.reset();
        activity.slideMenuController.hideMenu();
        activity.payController.reset();
        activity.cacheController.release();
        activity.scrollController.clearLoadingComics();
        releaseBindings();
        // Zeroing these makes getMaxReadPosition derive the read count again from visible rows.
        maxReadCount = 0;
        readPosition = 0;
        pendingLoad = false;
    }


    //检查正在打开漫画是否正在看的漫画
    void openComic(long comicId) {
        // Launches a new detail screen only for a different comic, or when no response has loaded
        // yet.
        if (comicResponse == null || comicResponse.getComicId() != comicId) {
            LaunchComicDetail.of((comicId)).setDetailType(3).launch(activity);
        }
    }

    //加载漫画详情
    void loadComicDetail(long comicId) {
        ComicDetailResponse response = activity.cacheController.getCachedResponse(comicId);
        // A cached response that cannot be viewed is not used; it falls through to a fresh load.
        if (response != null && response.isCanView()) {
            showComic(response);
            activity.cacheController.loadComicId();
        } else {
            // Clearing the flag lets the database result apply unless the network result is shown
            // first.
            dataReady = false;
            activity.cacheController.loadDetail(comicId,new UIDaoCallback() {
                @Override
                public void onCallback(Object o) {
                    handleResponse((ComicDetailResponse) o);
                }

                public void handleResponse(ComicDetailResponse response) {
                    // A null database result, or one arriving after showComic, is dropped.
                    if(!dataReady && response!=null){
                        loaded=true;
                        applyResponse(response);
                    }
                }
            });
            // Starts without waiting for the database load, so either result may arrive first.
            requestDetail(comicId);
        }
    }

    /**
     * Readers must see the list replaced in full. The first bindDetails runs with an empty list
     * and the second with the single new detail, and topicId and the mode are updated before that
     * second bind.
     */
    private void applyResponse(ComicDetailResponse response ){
        // Runs before comicResponse is replaced.
        activity.readProgressController.fillReadModel();
        comicResponse = response;
        comicDetails.clear();
        bindDetails(false);
        ComicDetail detail = new ComicDetail(response.getComicId());
        detail.setDetailResponse(response);
        comicDetails.add(detail);
        topicId = response.getTopicId();
        response.refreshToken();
        updateMode(response);
        updateTitle(response);
        activity.commentController.refreshCommentVisibility();
        bindDetails(false);
        activity.fullscreenController.refreshToolbar();
        activity.settingController.updateBottomView();
        // Marks the comic as loading before the history and slide menu contents are filled from
        // the response.
        activity.scrollController.markComicLoading(response.getComicId());
        activity.readHistoryController.loadHistory();
        activity.slideMenuController.setContents(response.getContents());//目录栏
        activity.slideMenuController.markComicRead(response);
        activity.slideMenuController.markRead(response.getReadRecords());//历史记录
    }

    //网络请求漫画详情 : 并显示 或 提示错误
    private void requestDetail(final long comicId) {
        // The success path caches the response, shows it, loads the prompt count and prefetches
        // the first 3 images.
        APIRestClient.getInstance().loadComicDetail(comicId, new InterceptorCallback<ComicDetailResponse>(activity, errorInterceptor) {

            @Override
            protected void onSuccess(ComicDetailResponse response) {
                activity.cacheController.cacheResponse(response);
                showComic(response);
                activity.cacheController.loadComicId();
                activity.cacheController.cacheImages(response, 3);
                notifyAdapter();
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // When onLoadingChanged reports false, the adapter is refreshed only if a database
                // result was applied, and the prompt count is loaded either way.
                if (!responded) {
                    if (loaded) {
                        notifyAdapter();
                    }
                    activity.cacheController.loadComicId();
                }
            }
        });
    }

    /*请求漫画网串 异常 拦截器*/
    final RetrofitErrorUtil.Interceptor errorInterceptor =new RetrofitErrorUtil.Interceptor(){
        @Override
        public boolean intercept(int statusCode, String message) {
            // Reports true only while no network is available; status code and message are not
            // examined.
            return !NetworkUtils.isNetworkAvailable();
        }
    };

    /**
     * 网络布局展示，on comic detail response
     */
    public void showComic(final ComicDetailResponse response) {
        // dataReady is set before the image check, so a later database result is ignored even when
        // this response has no images.
        loaded = false;
        dataReady = true;
        // A response with no images only shows a toast: nothing is bound and no follow-up loads
        // start.
        if (response.getImageCount() <= 0) {
            UIUtils.showToastRes(R.string.not_found_comic_resource);
        } else {
            applyResponse(response);
            // set response cache
            ComicDetailModel.save(comicResponse);
            activity.settingController.loadSettings();
            activity.settingController.checkFreeAuth(response);
            activity.cacheController.addVisited(response.getComicId());
            activity.recommendController.loadRecommend(response);//推荐漫画
            activity.footerCommentController.loadComments(response.getComicId());
            // Pay info is shown only when the callback delivers a non-null result; the third
            // argument is true when no trial read is offered.
            activity.payController.loadPayInfo(response, new OnResultCallback<ComicPayInfoResponse>() {
                @Override
                public void onResult(ComicPayInfoResponse infoResponse) {
                    if (infoResponse != null) {
                        activity.payController.showPayInfo(response, infoResponse,
                                !response.canTrialRead());
                    }
                }
            });
        }
    }

    private void notifyAdapter() {
        // The active adapter may be null, so the refresh is skipped then.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    void scrollToPosition(int position) {

        if(Log.isDebug()){
            Log.debug(TAG,"scrollToPosition position : ",position);
        }
        // The read counters update at once, while the scroll itself runs later.
        activity.comicController.updateReadPosition(position);
        // Posting to the RecyclerView runs the scroll after work already queued on it. The
        // runnable checks the activity, and verticalMode, again at run time.
        NoLeakRunnable delay=new NoLeakRunnable<Activity>(activity) {
            @Override
            public void run() {
                if(UIUtils.isActivityInvalid(getTarget())){
                    return;
                }
                if (comicResponse != null) {
                    if (verticalMode) {
                        verticalController.scrollToFixedPosition(activity.settingController.imageCrop);
                    } else {
                        horizontalController.scrollToFixedPosition(activity.settingController.imageCrop);
                    }
                }
            }
        };
        // The queue is chosen from the mode at call time.
        if (verticalMode) {
            activity.mVerticalRecyclerView.post(delay);
        } else {
            activity.mHorizontalRecyclerView.post(delay);
        }
    }

    /**
     * Acts only on the active mode's controller.
     */
    void clearSelection() {
        if (verticalMode) {
            verticalController.scrollToStart();
        } else {
            horizontalController.scrollToStart();
        }
    }

    /**
     * Returns 0 until a response has been applied.
     */
    int getImageCount() {
        return (comicResponse != null) ? comicResponse.getImageCount() : 0;
    }


    /**
     * Returns 0 until a response has been applied, which goNext treats as no next chapter.
     */
    long getNextComicId() {
        return (comicResponse != null) ? comicResponse.getNextComicId() : 0;
    }

    /**
     * With no recorded count, the last visible row plus one is used, then capped by the image
     * count. For example, last visible row 4 gives 5, and with 3 images the result is 3.
     */
    int getMaxReadPosition() {
        if (maxReadCount <= 0) {
            if (verticalMode) {
                maxReadCount = verticalController.getLastVisiblePosition() + 1;
            } else {
                maxReadCount = horizontalController.getLastVisiblePosition() + 1;
            }
        }
        int count = getImageCount();
        return (maxReadCount <= count) ? maxReadCount : count;
    }

    void updateReadPosition(int position) {
        readPosition = position;
        // Keeps the highest count seen: with maxReadCount 3, position 7 gives 8, and a later
        // position 1 leaves it at 8.
        maxReadCount = Math.max(maxReadCount, readPosition + 1);
        if(Log.isDebug()){
            Log.debug(TAG,"updateReadPosition  position : ",position," maxReadCount : ",maxReadCount);
        }
    }

    void releaseScroller() {
        // Always targets the vertical controller, whatever the current mode.
        verticalController.scrollToFixedPosition(activity.settingController.imageCrop);
    }

    /**
     * Called from reset, so the vertical controller is destroyed and recommendations cleared on
     * every reset.
     */
    void releaseBindings() {
        verticalController.destroy();
        activity.recommendController.clearRecommend();
    }

    void postReadEvent() {
        // No event is posted before a valid response exists.
        if (comicResponse != null && comicResponse.isValid()) {
            ReadComicEvent.create(comicResponse.getTopicId(), comicResponse.getComicId()).post();
        }
    }

    /**
     * Null-safe: false when there is no response or comic.
     */
    public boolean isFree2() {
        return comicResponse != null && comicResponse.getComic() != null && comicResponse.getComic().isFree();
    }

    /**
     * True only for a free day count above 0.
     */
    public boolean hasFreeDay() {
        return comicResponse != null && comicResponse.getComic() != null && comicResponse.getComic().getFreeDay() > 0;
    }

    /**
     * Linear search over the detail list; returns the first match.
     */
    int indexOfDetail(long comicId) {
        if (comicDetails != null) {
            int size = comicDetails.size(), i;
            ComicDetail detail;
            for (i = 0; i < size; i++) {
                detail = comicDetails.get(i);
                if (detail != null && detail.getComicId() == comicId) {
                    return i;
                }
            }
        }

        // Returned when no detail matches or the list is null.
        return -1;
    }

    void stopScrolling() {
        if (verticalMode) {
            activity.mVerticalRecyclerView.stopScroll();
        } else {
            activity.mHorizontalRecyclerView.stopScroll();
        }
    }

    /**
     * Returns the adapter of the mode active at call time; it may be null, as notifyAdapter
     * allows.
     */
    ComicDetailAdapter getAdapter() {
        return verticalMode ? verticalController.adapter : horizontalController.adapter;
    }

    LinearLayoutManager getLayoutManager() {
        return verticalMode ? verticalController.layoutManager : horizontalController.layoutManager;
    }


}
