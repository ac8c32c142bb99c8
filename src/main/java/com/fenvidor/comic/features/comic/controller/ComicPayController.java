/*
 * Connects the comic detail screen to the paid-chapter flow. It answers the pay layer through
 * ComicPayLayer.IPayLayerCreator and listens for recharge results and task refresh events.
 * loadPayInfo gets price data from the activity's cache or from ComicPayManager, then edits the
 * reading list adapter so a trial-read row appears or updates for the matching chapter. After a
 * purchase, a recharge or a task event, refreshPayState clears the cached pay data so the next
 * lookup goes back to the network, and loadComicDetail with applyComicDetail re-renders the
 * chapter. State is shared with the activity's other controllers through public fields on
 * ComicDetailActivity, and release must follow the constructor to drop both listener
 * registrations.
 */
package com.fenvidor.comic.features.comic.controller;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.features.comic.pay.ComicPayLayer;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.sign.SignInController;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.api.ComicPayInfoResponse;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.rest.model.ComicContent;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicPayController implements ComicPayLayer.IPayLayerCreator, RechargeManager.RechargePayChangeListener {
    private static final String TAG = ComicPayController.class.getSimpleName();
    private ComicDetailActivity activity;
    /**
     * Per-controller int flags read by the pay layer; the map is created on the first putInt and
     * dropped by clearFlags.
     */
    private ArrayMap<String, Integer> flags;
    /**
     * Set by showPayInfo from the pay info's recharge consume value, and set back to 0 by reset.
     */
    int position;

    public ComicPayController(ComicDetailActivity activity) {
        this.activity = activity;
        // Both registrations are undone only in release, so every constructed controller needs a
        // matching release call; EventBus.register needs at least one @Subscribe method, which
        // onEvent provides.
        RechargeManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    public boolean isPayLayerShowing() {
        return ComicPayLayer.isShowing(this);
    }

    public void release() {
        RechargeManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        // Tearing down also hides the progress dialog and dismisses the pay layer at once, so
        // neither outlives the screen.
        this.setProgressVisible(false);
        ComicPayLayer.dismissImmediately(this);
    }

    @Override
    public void putInt(String key, int flag) {
        if (this.flags == null) {
            this.flags = new ArrayMap();
        }

        this.flags.put(key, flag);
    }

    @Override
    public int getInt(String key) {
        if (this.flags != null) {
            Integer flag = (Integer) this.flags.get(key);
            if (flag != null) {
                return flag.intValue();
            }
        }

        // A missing key, a cleared map and a never-created map all read as 0, so a flag stored as
        // 0 looks the same as an absent one.
        return 0;
    }

    public void clearFlags() {
        this.flags = null;
    }

    /**
     * Delivers null when the chapter is already viewable, when the request yields nothing or when
     * no adapter exists; otherwise it delivers cached or freshly fetched pay info, the fetched
     * case asynchronously. The callback may be null.
     */
    public void loadPayInfo(final ComicDetailResponse response, final OnResultCallback<ComicPayInfoResponse> callback) {
        if (response.isCanView()) {
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            // A cached entry for this comic id is returned without a request and without touching
            // the adapter.
            ComicPayInfoResponse payInfoResponse = this.activity.cacheController.getPayInfo(response.getComicId());
            if (payInfoResponse != null) {
                if (callback != null) {
                    callback.onResult(payInfoResponse);
                }
            } else {
                ComicPayManager.getInstance().requestPayInfo(this, response, new OnResultCallback<ComicPayInfoResponse>() {
                    @Override
                    public void onResult(ComicPayInfoResponse result) {
                        if (result == null) {
                            if (callback != null) {
                                callback.onResult(null);
                            }

                        } else {
                            // The result is cached before the adapter check, so a later call finds
                            // it even when this callback reported null.
                            ComicPayController.this.activity.cacheController.cachePayInfo(response.getComicId(), result);
                            final ComicDetailAdapter adapter = ComicPayController.this.activity.comicController.getAdapter();
                            if (adapter == null) {
                                if (callback != null) {
                                    callback.onResult(null);
                                }

                            } else {
                                // The trial view starts on only for a logged-out reader who is
                                // looking at this same chapter; the existing-row branch below can
                                // force it on.
                                result.setShowTrialReadView(!ComicPayController.this.isLoggedIn() && ComicPayController.this.activity.comicController.comicResponse.getComicId() == response.getComicId());
                                if (response.canTrialRead()) {
                                    // Only the first ComicDetail with this comic id is updated:
                                    // the inner break leaves the scan and the outer break ends the
                                    // loop.
                                    Iterator iterator = ComicPayController.this.activity.comicController.comicDetails.iterator();

                                    while (true) {
                                        while (iterator.hasNext()) {
                                            ComicDetail item = (ComicDetail) iterator.next();
                                            if (item != null && item.getComicId() == response.getComicId()) {
                                                int trialReadPosition = adapter.findTrialPosition(response.getComicId());
                                                if (Log.isLoggable()) {
                                                    Log.d(ComicPayController.TAG, new Object[]{"getComicPrice comicId : ", response.getComicId(), " comicTitle : ", response.getComicTitle(), "trialReadPosition : ", trialReadPosition});
                                                }

                                                item.setPayInfoResponse(result);
                                                // An existing trial row is refreshed in place and
                                                // forced visible, whatever the login check above
                                                // decided.
                                                if (trialReadPosition != -1) {
                                                    result.setShowTrialReadView(true);
                                                    adapter.notifyItemChanged(trialReadPosition);
                                                } else if (result.showTrialReadView()) {
                                                    // Otherwise a trial row is inserted after the free
                                                    // images, and the paid images beyond them are
                                                    // removed. For example, a detail at position 5 with
                                                    // 3 trial images and 10 in total inserts at 8 and
                                                    // removes 7 items starting at 8.
                                                    adapter.notifyItemInserted(adapter.findDetailPosition(response.getComicId()) + response.getCanTrialReadCount());
                                                    // The count is read before trimTrialImages, so the
                                                    // removed range uses the image count from before
                                                    // trimming.
                                                    int imgCount = response.getImageCount();
                                                    ComicPayController.this.activity.trialReadController.trimTrialImages(response);
                                                    adapter.notifyItemRangeRemoved(adapter.findDetailPosition(response.getComicId()) + response.getCanTrialReadCount(), imgCount - response.getCanTrialReadCount());
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (callback != null) {
                                    callback.onResult(result);
                                }

                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public boolean isLoggedIn() {
        return KKAccountManager.getInstance().isLoggedIn();
    }

    @Override
    public long getComicId() {
        // Uses the id of the first content entry of the current response, and falls back to 0 when
        // there is no response or no contents.
        if (this.activity.comicController.comicResponse != null) {
            ComicContent content = Utility.getOrNull(this.activity.comicController.comicResponse.getContents(), 0);
            if (content != null) {
                return content.getId();
            }
        }

        return 0L;
    }

    /**
     * Silent auto-pay only while reading on from another chapter (previous, next or the catalog).
     */
    @Override
    public boolean canAutoPay() {
        return this.activity.comicController.payRequired;
    }

    @Override
    public void onShowing(boolean busy) {
        // While the layer is busy, the title, the right button and the offline entry are disabled,
        // scrolling stops and the action bar is forced visible on top. When not busy, only the
        // three controls are enabled again.
        this.activity.mCenterTitleView.setEnabled(!busy);
        this.activity.mRightButton.setEnabled(!busy);
        this.activity.mOfflineEntry.setEnabled(!busy);
        if (busy) {
            this.activity.comicController.stopScrolling();
            this.activity.mActionBar.bringToFront();
            if (this.activity.fullscreenController.isActionBarHidden()) {
                this.activity.fullscreenController.showActionBar();
            }
        }

    }

    @Override
    public void setProgressVisible(boolean show) {
        DialogUtils.showCircleProgress(this.activity, show);
    }

    @Override
    public void onResult(int action) {
        // Both actions first clear cached pay data. Action 1 stays on this screen and reloads the
        // current chapter's detail; action 2 closes the layer, drops cached responses and
        // relaunches the detail screen for the same chapter. Any other value does nothing.
        switch (action) {
            case 1:
                this.refreshPayState();
                this.loadComicDetail(this.activity.comicController.comicResponse.getComicId());
                break;
            case 2:
                this.refreshPayState();
                ComicPayLayer.dismissImmediately(this);
                this.activity.cacheController.clearResponseCache();
                LaunchComicDetail.of(this.activity.comicController.comicResponse.getComicId()).setDetailType(4).launch(this.activity);
        }

    }

    public void requestSignIn() {
        SignInController.create(this.activity).setListener(new SignInController.OnSignInListener() {
            @Override
            public void onFirstSignIn(SignInDoResponse response) {
                // Both sign-in outcomes set the task flag to 1 before the pay layer is shown
                // again, so the layer can read it through getInt; a failed sign-in reshows the
                // layer without setting the flag.
                ComicPayController.this.putInt("KEY_FLAG_TASK_ACCEPT_SUCCESS", 1);
                ComicPayManager.getInstance().showPayLayer(ComicPayController.this);
            }

            @Override
            public void onRepeatSignIn(SignInDoResponse response) {
                ComicPayController.this.putInt("KEY_FLAG_TASK_ACCEPT_SUCCESS", 1);
                ComicPayManager.getInstance().showPayLayer(ComicPayController.this);
            }

            @Override
            public void onSignInFailed() {
                ComicPayManager.getInstance().showPayLayer(ComicPayController.this);
            }
        }).doSignIn();
    }

    @Override
    public void onRechargeResult(String result, RechargeManager.RechargeResult rechargeResult) {
    }

    @Override
    public void onRechargeChanged(RechargeManager.RechargeResult result, long sweetCoin, long coin, long chumCoin) {
        // Only a successful recharge acts. Clearing the pay cache first makes the following
        // loadPayInfo fetch fresh prices instead of returning the stale cached entry.
        if (RechargeManager.RechargeResult.SUCCESS.equals(result)) {
            this.refreshPayState();
            ComicPayManager.getInstance().refreshPayLayer(this, this.activity.comicController.comicResponse);
            this.loadPayInfo(this.activity.comicController.comicResponse, (OnResultCallback) null);
        }

    }

    public void showPayInfo(ComicDetailResponse response, ComicPayInfoResponse info, boolean requestFreeRead) {
        // Ignored unless the response is for the chapter currently shown; info must then be
        // non-null, because its recharge consume value is read before auto-pay is handled.
        if (response != null && response.getComicId() == this.activity.comicController.comicResponse.getComicId()) {
            this.setPosition(info.getRechargeConsume());
            ComicPayManager.getInstance().handleAutoPay(this, response, info, requestFreeRead);
        }
    }

    public void reset() {
        this.position = 0;
        this.clearFlags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefreshTaskEvent event) {
        this.refreshPayState();
        ComicPayManager.getInstance().refreshPayLayerDelayed(this, this.activity.comicController.comicResponse);
        this.loadPayInfo(this.activity.comicController.comicResponse, (OnResultCallback) null);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void loadComicDetail(long comicId) {
        // On success the new detail goes to the side menu, is cached with its images and saved to
        // the database, and only then is applied to the list.
        APIRestClient.getInstance().loadComicDetail(comicId, new SimpleCallback<ComicDetailResponse>(this.activity) {
            @Override
            protected void onSuccess(ComicDetailResponse data) {
                ComicPayController.this.activity.slideMenuController.setContents(data.getContents());
                ComicPayController.this.activity.slideMenuController.markComicRead(data);
                ComicPayController.this.activity.cacheController.cacheResponse(data);
                ComicPayController.this.activity.cacheController.cacheImages(data, 3);
                ComicDetailModel.saveDetail(data);
                ComicPayController.this.applyComicDetail(data);
            }
        });
    }

    private void applyComicDetail(ComicDetailResponse response) {
        // The current response is replaced first. Then only the first list item with the same
        // comic id is re-priced, using the pay info it already holds.
        this.activity.comicController.comicResponse = response;
        this.activity.commentController.refreshCommentVisibility();
        Iterator iterator = this.activity.comicController.comicDetails.iterator();

        while (true) {
            while (iterator.hasNext()) {
                ComicDetail item = (ComicDetail) iterator.next();
                if (item != null && item.getComicId() == response.getComicId()) {
                    ComicPayInfoResponse payInfo = item.getPayInfoResponse();
                    this.applyPrice(item, response, payInfo);
                    break;
                }
            }

            return;
        }
    }

    /**
     * Any trial row on screen is removed first by clearing the item's pay info, and the new detail
     * is attached after that.
     */
    private void applyPrice(ComicDetail item, ComicDetailResponse response, ComicPayInfoResponse payInfo) {
        final ComicDetailAdapter adapter = this.activity.comicController.getAdapter();
        if (adapter != null) {
            int trialReadPosition = adapter.findTrialPosition(item.getComicId());
            if (Log.isLoggable()) {
                Log.d(TAG, new Object[]{"getComicPrice comicId : ", response.getComicId(), " comicTitle : ", response.getComicTitle(), "preTrialReadPosition : ", trialReadPosition});
            }

            if (trialReadPosition != -1) {
                item.setPayInfoResponse((ComicPayInfoResponse) null);
                adapter.notifyItemRemoved(trialReadPosition);
            }

            item.setDetailResponse(response);
            int topicPosition = adapter.findDetailPosition(response.getComicId());
            // When the chapter is trial-readable and the pay info asks for the trial view, the
            // images past the free ones are reported as inserted; a topic at 5 with 3 free images
            // and 10 in total inserts 7 items at 8.
            if (response.canTrialRead() && payInfo != null && payInfo.showTrialReadView()) {
                final int canTrialReadCount = response.getCanTrialReadCount();
                final LinearLayoutManager layoutManager = this.activity.comicController.getLayoutManager();
                // The first visible row and its pixel offset are captured before the insert, so
                // the observer can put the reader back where they were.
                final int firstPosition = layoutManager.findFirstVisibleItemPosition();
                final View firstChild = layoutManager.findViewByPosition(firstPosition);
                final int firstTop = firstChild != null ? firstChild.getTop() : 0;
                // Restore the scroll position once the adapter reports the change
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        // The observer removes itself on the first insert, so it restores the
                        // position only once.
                        adapter.unregisterAdapterDataObserver(this);
                        layoutManager.scrollToPositionWithOffset(firstPosition, firstTop);
                    }
                });
                adapter.notifyItemRangeInserted(topicPosition + canTrialReadCount, response.getImageCount() - canTrialReadCount);
            } else {
                // Otherwise the images are reported as changed; with the topic at 5 and 10 images,
                // this marks 6 items starting at 7.
                adapter.notifyItemRangeChanged(topicPosition + 2, response.getImageCount() - 4);
            }

        }
    }

    /**
     * Clears both the cached pay info and the scroll controller's pending pay-info requests, so
     * the next lookups start afresh.
     */
    private void refreshPayState() {
        this.activity.cacheController.clearPayInfoCache();
        this.activity.scrollController.clearPayInfoRequests();
    }
}
