/*
 * Shared base for the reader's scroll directions. It listens to one ZoomableRecyclerView for
 * scrolls, gestures and taps, and owns that view's layout manager and adapter. setComics builds
 * both on its first call, choosing the layout manager from isVertical() and the adapter class from
 * the imageCrop setting. Later calls reuse them and swap the adapter only when imageCrop no longer
 * matches its class. Subclasses supply the target view, the page-to-position arithmetic and the
 * views to show or hide, while scrollToFixedPosition and getCurrentComicStart convert between
 * adapter positions and the read position held by comicController.
 */
package com.fenvidor.comic.features.comic.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.ui.adapter.comic.ThirdComicDetailAdapter;
import com.fenvidor.comic.ui.view.SpeedyLinearLayoutManager;
import com.fenvidor.comic.ui.view.WrapperLinearLayoutManager;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.ui.view.ZoomableRecyclerView;
import com.fenvidor.library.ui.view.snap.PagerSnapHelper;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public abstract class OrientationController extends RecyclerView.OnScrollListener implements
        ZoomableRecyclerView.OnGestureListener, ZoomableRecyclerView.OnTapListener {
    private static final String TAG = OrientationController.class.getSimpleName();
    protected ComicDetailActivity activity;
    /**
     * Both this and layoutManager stay null until the first setComics call creates them.
     */
    protected ComicDetailAdapter adapter;
    protected LinearLayoutManager layoutManager;

    public OrientationController(ComicDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll-layout and progress notifications are accepted and ignored at this level.
     */
    @Override
    public void onScrollLayoutChanged(int type, int currentHorizontalScrollLayout,
                     int currentVerticalScrollLayout, int maxScrollLayoutDiff) {
    }

    @Override
    public void onScrollProgress(float val, float verticalProgress,
                           float horizontalProgress, float offsetProgress) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Returning false leaves double taps unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    void setComics(List<ComicDetail> comics, boolean forceScroll) {
        boolean switched = false;
        // First call only: everything attached to the view once, including this object as its
        // listeners, happens in this branch.
        if (adapter == null) {
            if (isVertical()) {
                layoutManager = new SpeedyLinearLayoutManager(activity, getRecyclerView()) {

                    @Override
                    public void onItemsLaidOut(int positionStart, int itemCount, int fixedSize) {
                        if (adapter != null) {
                            // Preloads from the last item just laid out: for positionStart 4 and
                            // itemCount 3, it starts at 6.
                            adapter.preload(fixedSize, positionStart + itemCount - 1, 2);
                        }
                    }
                };
            } else {
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                // Snapping makes a horizontal fling settle on a single page.
                pagerSnapHelper.attachToRecyclerView(getRecyclerView());
                layoutManager = new WrapperLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            }
            // With change animations off, updated items are redrawn in place and not cross-faded
            // when data changes.
            UIUtils.setChangeAnimationsEnabled(getRecyclerView(), false);
            // 1: vertical, 0: horizontal
            getRecyclerView().setOrientation(isVertical() ? 1 : 0);
            getRecyclerView().setLayoutManager(layoutManager);
            getRecyclerView().setHasFixedSize(true);
            getRecyclerView().setZoomable(true);
            getRecyclerView().addOnScrollListener(this);
            getRecyclerView().setOnGestureListener(this);
            getRecyclerView().setOnTapListener(this);
            if (activity.settingController.imageCrop) {
                adapter = new ThirdComicDetailAdapter(isVertical());
            } else {
                adapter = new ComicDetailAdapter(isVertical());
            }
            // The trial-read callback is wired before the data is set, the same order
            // switchAdapter uses.
            adapter.setTrialReadCallback(activity.trialReadController);
            adapter.setDetails(comics);
            getRecyclerView().setAdapter(adapter);
        } else {
            // A replaced adapter is filled from comicController.comicDetails, not from the comics
            // argument; only an unchanged adapter receives the new list directly.
            switched = switchAdapter(false);
            if (!switched) {
                adapter.setDetails(comics);
                adapter.notifyDataSetChanged();
            }
        }
        showViews();
        // Taken together, the two branches scroll when forceScroll is true or the adapter was
        // replaced.
        if (forceScroll) {
            scrollToFixedPosition(activity.settingController.imageCrop);
        } else {
            if (switched) {
                scrollToFixedPosition(activity.settingController.imageCrop);
            }
        }
    }

    boolean switchAdapterIfNeeded() {
        return switchAdapter(true);
    }

    /**
     * Returns true only when the adapter class was changed to match imageCrop. autoScroll
     * then jumps to the saved position.
     */
    private boolean switchAdapter(boolean autoScroll) {
        // Starts true and is cleared in the two branches where the current class already matches
        // imageCrop.
        boolean change = true;
        boolean isCurrentThird = adapter instanceof ThirdComicDetailAdapter;
        if (activity.settingController.imageCrop) {
            if (!isCurrentThird) {
                adapter = new ThirdComicDetailAdapter(isVertical());
                adapter.setDetails(activity.comicController.comicDetails);
                adapter.setTrialReadCallback(activity.trialReadController);
                getRecyclerView().setAdapter(adapter);
            } else {
                change = false;
            }
        } else {
            if (isCurrentThird) {
                adapter = new ComicDetailAdapter(isVertical());
                adapter.setDetails(activity.comicController.comicDetails);
                adapter.setTrialReadCallback(activity.trialReadController);
                getRecyclerView().setAdapter(adapter);
            } else {
                change = false;
            }
        }
        // setComics passes false and does its own scrolling afterwards.
        if (autoScroll && change) {
            scrollToFixedPosition(activity.settingController.imageCrop);
        }
        return change;
    }

    void scrollToStart() {
        if (null != layoutManager) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void scrollToFixedPosition(boolean nextDoubleComic) {
        int current = computeScrollPosition(nextDoubleComic);
        // A negative target is ignored; offset 0 puts the page's leading edge at the start of the
        // view.
        if (current >= 0) {
            if (Log.isDebug()) {
                Log.d(TAG, "fixedPosition scroll to position : ", current);
            }
            layoutManager.scrollToPositionWithOffset(current, 0);
        }
    }

    int getCurrentComicStart() {
        if (null == layoutManager) {
            return 0;
        } else {
            // Maps the first visible adapter position to the comic it belongs to, then to that
            // page's index within the comic.
            int current = layoutManager.findFirstVisibleItemPosition();
            int comicId = adapter.findDetailIndex(current);
            ComicDetail comic = Utility.getOrNull(activity.comicController.comicDetails, comicId);
            // When no matching detail is found, or the page belongs to a neighbouring comic, 0 is
            // reported as the position.
            if (comic == null || comic.getComicId() != activity.comicController.comicResponse.getComicId()) {
                //not the current comic, return 0
                return 0;
            }
            return adapter.getImageIndexAt(current);
        }
    }

    int getLastVisiblePosition() {
        // -1 means no layout manager has been set up yet.
        return layoutManager == null ? -1 : layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Turns comicController.readPosition into an adapter position; the callers shown here pass the
     * imageCrop setting as nextDoubleComic.
     */
    abstract int computeScrollPosition(boolean nextDoubleComic);

    protected abstract void showViews();

    abstract void hideViews();

    abstract ZoomableRecyclerView getRecyclerView();

    abstract boolean isVertical();
}
