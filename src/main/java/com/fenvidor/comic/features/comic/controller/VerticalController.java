/*
 * Runs the vertical, continuously scrolling reader on the activity's vertical RecyclerView.
 * dispatchTouchEvent records where a touch began, and onTouchDown clears the drag total.
 * onScrolled adds up dy only while a drag is in progress. onSingleTap then uses that total: a
 * touch that moved the content does nothing, and a still tap is mapped to a third of the screen
 * height to page back, page forward or toggle the action bar. Scroll callbacks also show or hide
 * the action bar at the start and end of the content and push the new read position to the comic
 * and scroll controllers.
 */
package com.fenvidor.comic.features.comic.controller;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.thread.NoLeakRunnable;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.ui.view.ZoomableRecyclerView;
import com.fenvidor.library.util.log.Log;

public class VerticalController extends OrientationController {

    /**
     * Zone ids returned by getTouchZone. They split the screen by touch Y, not X: zoneLeft is the
     * top third, zoneCenter the middle third and zoneRight the bottom third. -1 means no zone.
     */
    private final int zoneLeft = 0;
    private final int zoneCenter = 1;
    private final int zoneRight = 2;

    /**
     * firstThirdRatio sets the end of the top zone, and twoThirdsRatio sets the paging distance.
     * getTouchZone uses its own literal for the middle boundary.
     */
    private final float firstThirdRatio = 1F / 3;
    private final float secondThirdRatio = 1F / 3;
    private final float thirdThirdRatio = 0.33333328F;
    private final float twoThirdsRatio = 2F / 3;

    /**
     * True from SCROLL_STATE_DRAGGING until the next IDLE or SETTLING state, so scrolling from a
     * fling or smoothScrollBy is not added to the drag totals.
     */
    private boolean isDragging = false;
    /**
     * Raw screen Y of the last ACTION_DOWN. It is set to -1 when that touch lay at or below
     * screenHeight.
     */
    private float touchY;
    private int lastScrollDy = 0;
    /**
     * Signed sum of dy during the current drag. absAccumulatedDy holds its magnitude, which
     * handleTouchUp compares against 1 pixel to tell a tap from a drag.
     */
    private int accumulatedDy = 0;
    private int absAccumulatedDy = 0;

    public VerticalController(ComicDetailActivity activity) {
        super(activity);
    }

    /**
     * The adapter is updated 400 ms later, and only if the activity is still valid. Because
     * recommendController.recommend is read when the runnable runs, a value that arrives during
     * the delay is still used.
     */
    void showRecommend() {
        if (adapter != null) {
            ThreadUtils.postDelayed(new NoLeakRunnable<Activity>(activity) {
                @Override
                public void run() {
                    if (!UIUtils.isActivityInvalid(getTarget())) {
                        VerticalController.this.adapter.setRecommendResponse(VerticalController.this.activity.recommendController.recommend);
                    }
                }
            }, 400);
        }
    }

    void destroy() {
        if (adapter != null) {
            adapter.clearRecommendResponse();
        }
    }

    /**
     * Counts as the start when the first fully visible item is at position 0 or 1. When no item is
     * fully visible (-1, e.g. one image taller than the screen), it falls back to the first partly
     * visible item, and only position 0 counts. So first completely visible 1 means start, but
     * with nothing complete and first visible 1 it does not.
     */
    private boolean isAtStart() {
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstPosition < 0) {
            firstPosition = layoutManager.findFirstVisibleItemPosition();
            return firstPosition >= 0 && firstPosition < 1;
        }
        return firstPosition < 2;
    }

    /**
     * True when the last visible position reaches the adapter's last index. With an empty adapter
     * both sides are -1, so this is true.
     */
    private boolean isAtEnd() {
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    /**
     * Returns false only while the fullscreen animation runs. With page clicks enabled, a tap
     * after more than 1 px of drag does nothing, as does one where the last visible position lies
     * past the adapter's last item. Top and middle taps at the start only hide the setting panels.
     * A -1 zone matches no case. With page clicks disabled, any tap toggles the action bar, but
     * only away from both the start and the end.
     */
    private boolean handleTouchUp() {
        if (activity.fullscreenController.isAnimating()) {
            return false;
        } else if (activity.settingController.pageClickEnabled) {
            if (Math.abs(absAccumulatedDy) > 1 || layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 1) {
                return true;
            }
            switch (getTouchZone()) {
                case zoneLeft:
                    if (isAtStart()) {
                        activity.mComicBottomView.hideSettingPanels();
                    } else {
                        scrollPageBackward();
                    }
                    break;
                case zoneCenter:
                    if (isAtStart()) {
                        activity.mComicBottomView.hideSettingPanels();
                    } else {
                        activity.fullscreenController.toggleActionBar();
                    }
                    break;
                case zoneRight:
                    scrollPageForward();
                    break;
            }
        } else {
            if (!isAtStart() && !isAtEnd()) {
                activity.fullscreenController.toggleActionBar();
            }
        }
        return true;
    }

    /**
     * Pages by two thirds of the screen height; for screenHeight 1920 that is (int) 1280.0 = 1280
     * px.
     */
    private int getPageScrollDistance() {
        return (int) (twoThirdsRatio * activity.screenHeight);
    }

    /**
     * The scroll is posted to the view's queue, while the action bar is hidden right away in this
     * call.
     */
    private void scrollPageBackward() {
        activity.mVerticalRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                activity.mVerticalRecyclerView.smoothScrollBy(0, -getPageScrollDistance());
            }
        });
        if (activity.fullscreenController.isActionBarShown()) {
            activity.fullscreenController.hideActionBar();
        }
    }

    /**
     * The action bar is hidden only when the last item is not yet visible, so paging forward at
     * the end leaves a shown bar in place.
     */
    private void scrollPageForward() {
        activity.mVerticalRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int toY = getPageScrollDistance();
                activity.mVerticalRecyclerView.smoothScrollBy(0, toY);
            }
        });
        if (layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1 && activity.fullscreenController.isActionBarShown()) {
            activity.fullscreenController.hideActionBar();
        }
    }

    /**
     * For screenHeight 1800 the bounds are 600 and about 1199.99988. A touchY of 700 gives
     * zoneCenter, and 1500 gives zoneRight. A touchY of 1800 or more resets touchY to -1, so later
     * taps return -1 until the next ACTION_DOWN.
     */
    private int getTouchZone() {
        int zone = -1;
        float first = firstThirdRatio * activity.screenHeight;
        float second = 0.6666666F * activity.screenHeight;
        float third = activity.screenHeight;
        if (touchY < 0) {
            return zone;
        }

        if (touchY < first) {
            zone = zoneLeft;
        } else if (touchY < second) {
            zone = zoneCenter;
        } else if (touchY < third) {
            zone = zoneRight;
        } else {
            touchY = -1;
        }
        return zone;
    }

    /**
     * Only records the touch origin. It always returns false, so the event continues to the normal
     * dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = event.getRawY();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (Log.isEnabled()) {
                    Log.d(getClass().getSimpleName(), "onScrollStateChanged, SCROLL_STATE_IDLE", " first position : ", layoutManager.findFirstVisibleItemPosition(), " last position : ", layoutManager.findLastVisibleItemPosition());
                }
                isDragging = false;
                lastScrollDy = 0;
                accumulatedDy = 0;
                absAccumulatedDy = 0;

                if (isAtStart()) {
                    if (activity.fullscreenController.isActionBarHidden()) {
                        activity.fullscreenController.showActionBar();
                    }
                } else if (isAtEnd() && activity.recommendController.hasRecommend()) {
                    activity.fullscreenController.hideActionBar();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (Log.isEnabled()) {
                    Log.d(getClass().getSimpleName(), "onScrollStateChanged, SCROLL_STATE_DRAGGING", " first position : ", layoutManager.findFirstVisibleItemPosition(), " last position : ", layoutManager.findLastVisibleItemPosition());
                }
                isDragging = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (Log.isEnabled()) {
                    Log.d(getClass().getSimpleName(), "onScrollStateChanged, SCROLL_STATE_SETTLING", " first position : ", layoutManager.findFirstVisibleItemPosition(), " last position : ", layoutManager.findLastVisibleItemPosition());
                }
                isDragging = false;
                accumulatedDy = 0;
                absAccumulatedDy = 0;
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Log.isEnabled()) {
            Log.d(getClass().getSimpleName(), "onScrolled, dx: ", dx, ", dy: ", dy, " first position : ", layoutManager.findFirstVisibleItemPosition(), " last position : ", layoutManager.findLastVisibleItemPosition());
        }

        if (dy != 0) {
            if (!isAtStart() && !activity.fullscreenController.isAnimating() && activity.fullscreenController.isActionBarShown()) {
                activity.fullscreenController.hideActionBar();
            }
            activity.comicController.updateReadPosition(getCurrentComicStart());
            activity.scrollController.updateComic(layoutManager);
        }
        lastScrollDy = dy;
        if (isDragging) {
            accumulatedDy += dy;
            absAccumulatedDy = Math.abs(accumulatedDy);
        }
    }

    @Override
    public void onLoadStart(boolean isStart) {
        if (isStart) {
            activity.comicController.pendingLoad = true;
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        accumulatedDy = 0;
        absAccumulatedDy = 0;
    }

    @Override
    public void onSingleTap() {
        handleTouchUp();
    }

    @Override
    protected void showViews() {
        activity.mVerticalRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    void hideViews() {
        activity.mVerticalRecyclerView.setVisibility(View.GONE);
    }

    @Override
    boolean isVertical() {
        return true;
    }

    @Override
    ZoomableRecyclerView getRecyclerView() {
        return activity.mVerticalRecyclerView;
    }

    @Override
    int computeScrollPosition(boolean reverseContentLoading) {
        int startPosition = adapter.findDetailPosition(activity.comicController.comicResponse.getComicId());
        if (startPosition < 0) {
            startPosition = 0;
        }
        int targetPosition = reverseContentLoading ?
                startPosition + activity.comicController.readPosition * 2 :
                activity.comicController.readPosition + startPosition;
        if (Log.isEnabled()) {
            Log.d(getClass().getSimpleName(), "scrollToPosition, vertical start position: ",
                    startPosition, " readPosition : ", activity.comicController.readPosition,
                    " targetPosition : ", targetPosition);
        }
        return targetPosition;
    }

    /**
     * Clears the same drag fields as the IDLE state, without touching the action bar.
     */
    void reset() {
        isDragging = false;
        lastScrollDy = 0;
        accumulatedDy = 0;
        absAccumulatedDy = 0;
    }
}
