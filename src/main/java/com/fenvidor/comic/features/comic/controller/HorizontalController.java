/*
 * Runs the paged, sideways reading mode on the horizontal RecyclerView that OrientationController
 * sets up. Scroll callbacks feed the rest of the reader. When scrolling stops, the page counter
 * and the saved read position are updated; while the list settles, the adapter is asked to preload
 * upcoming pages; and sideways movement lets scrollController track which comic is on screen. Taps
 * are split into thirds of the screen by the X value recorded in dispatchTouchEvent, so that
 * method must see each ACTION_DOWN before onSingleTap runs.
 */
package com.fenvidor.comic.features.comic.controller;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.thread.NoLeakRunnable;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.ui.view.ZoomableRecyclerView;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class HorizontalController extends OrientationController {

    /**
     * Raw screen X of the latest ACTION_DOWN; it stays 0 until the first touch arrives.
     */
    private float touchDownX;

    public HorizontalController(ComicDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Runs only once scrolling stops, so the saved position follows the page that
                // finally settled and not every page passed over.
                updateReadProgress();
                activity.comicController.updateReadPosition(getCurrentComicStart());
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (null != adapter) {
                    // Preloading starts just past the last visible page: with pages 4 and 5
                    // visible, it starts at 6.
                    int nextPosition = layoutManager.findLastVisibleItemPosition() + 1;
                    adapter.preload(adapter.getItemCount(), nextPosition, 2);
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Motion with no horizontal part does not trigger a comic update.
        if (dx != 0) {
            activity.scrollController.updateComic(layoutManager);
        }
    }

    @Override
    public void onZoomStateChanged(boolean switchable) {
        if (switchable) {
            // Only sets the flag; nothing in this class clears it.
            activity.comicController.zoomed = true;
        }
    }

    @Override
    public void onSingleTap() {
        if (null != adapter && adapter.getItemCount() > 0) {
            if (activity.settingController.pageClickEnabled) {
                // On a 1080px-wide screen the right zone starts at x=720 and the left zone ends at
                // x=360. With page clicks enabled these zones turn pages, and the middle third
                // toggles the bars.
                if (touchDownX >= activity.screenWidth * 2.0f / 3) {
                    // If no page is fully visible, the layout manager gives -1, so pos is 0 and
                    // the pos > 0 check skips the scroll.
                    int pos = layoutManager.findLastCompletelyVisibleItemPosition()+1;
                    if (pos > 0 && pos < adapter.getItemCount()) {
                        activity.mHorizontalRecyclerView.smoothScrollToPosition(pos);
                    }
                    if(Log.isDebug()) {
                        Log.d("HorizontalController", "right, pos: ", pos);
                    }
                } else if (touchDownX <= activity.screenWidth / 3.0f) {
                    int pos = layoutManager.findLastCompletelyVisibleItemPosition() - 1;
                    // From the first page pos is -1, so nothing scrolls.
                    if (pos >= 0 && pos < adapter.getItemCount() - 1) {
                        activity.mHorizontalRecyclerView.smoothScrollToPosition(pos);
                    }
                    if(Log.isDebug()) {
                       Log.d("HorizontalController", "left, pos: ", pos);
                    }
                } else {
                    activity.fullscreenController.toggleActionBar();
                }
            } else {
                activity.fullscreenController.toggleActionBar();
            }
        } else {
            activity.fullscreenController.toggleActionBar();
        }
    }

    @Override
    protected void showViews() {
        activity.mHorizontalRecyclerView.setVisibility(View.VISIBLE);
        activity.mReadProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    void hideViews() {
        activity.mHorizontalRecyclerView.setVisibility(View.GONE);
        activity.mReadProgressView.setVisibility(View.GONE);
    }

    void reset() {
    }

    private void updateReadProgress() {
        if (null != adapter) {
            // The counter is relative to the current comic: if its first page sits at adapter
            // position 10 and position 12 is shown, it reads page 3 of getImageCount().
            int current = layoutManager.findLastCompletelyVisibleItemPosition();
            if (current >= 0) {
                // Trial-read pages hide the counter instead of showing a number.
                if (adapter.isTrialReadPosition(current)) {
                    UIUtils.setVisibility(activity.mReadProgressView, View.GONE);
                } else {
                    UIUtils.setVisibility(activity.mReadProgressView, View.VISIBLE);
                    int count = adapter.findDetailPosition(activity.comicController.comicResponse.getComicId());
                    activity.mReadProgressView.setText(UIUtils.formatString(R.string.progress_text,
                            current - count + 1, activity.comicController.comicResponse.getImageCount()));
                    if (Log.isDebug()) {
                        Log.d(getClass().getSimpleName(), "setReadProgress, position: ",
                                current - count + 1);
                    }
                }
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
        }
        // Only records the touch; returning false leaves the event to normal dispatch.
        return false;
    }

    @Override
    int computeScrollPosition(boolean nextDoubleComic) {
        int start = adapter.findDetailPosition(activity.comicController.comicResponse.getComicId());
        // A negative result means the comic's first page was not found, so the offset is counted
        // from the start of the list.
        if (start < 0) {
            start = 0;
        }
        int position;
        // Doubling is applied when imageCrop is set. With readPosition 3 and start 10, the
        // result is 16 rather than 13.
        if (nextDoubleComic) {
            position = activity.comicController.readPosition * 2 + start;
        } else {
            position = activity.comicController.readPosition + start;
        }
        if (Log.isDebug()) {
            Log.d(getClass().getSimpleName(), "scrollToPosition, horizontal start position: ",
                    start, " targetPosition : ", position);
        }
        return position;
    }

    @Override
    void setComics(List<ComicDetail> comics, boolean forceScroll) {
        super.setComics(comics, forceScroll);
        // Posted instead of run at once, so the counter is read after the RecyclerView has handled
        // the new data; the validity check skips it once the activity is no longer valid.
        activity.mHorizontalRecyclerView.post(new NoLeakRunnable<Activity>(activity) {
            @Override
            public void run() {
                if(!UIUtils.isActivityInvalid(getTarget())) {
                    updateReadProgress();
                }
            }
        });
    }

    @Override
    ZoomableRecyclerView getRecyclerView() {
        return activity.mHorizontalRecyclerView;
    }

    @Override
    boolean isVertical() {
        return false;
    }

    @Override
    boolean switchAdapterIfNeeded() {
        // The counter is refreshed whether or not the adapter was replaced.
        boolean switched = super.switchAdapterIfNeeded();
        activity.mHorizontalRecyclerView.post(new NoLeakRunnable<Activity>(activity) {
            @Override
            public void run() {
                if(!UIUtils.isActivityInvalid(getTarget())) {
                    updateReadProgress();
                }
            }
        });
        return switched;
    }

}
