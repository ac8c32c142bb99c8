package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run faster than the default, and which
 * reports after each layout which items are on screen (onItemsLaidOut).
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /** Milliseconds to scroll one inch; the platform default is 25. */
    private static final float MILLISECONDS_PER_INCH = 8f;

    public SpeedyLinearLayoutManager(Context context, RecyclerView recyclerView) {
        // The list is passed for symmetry with the other managers; it is bound when set on it.
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 8ms per inch divided by the screen dpi. At 480dpi that is
                // about 0.017ms, roughly three times faster than 25ms per inch.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int first = findFirstVisibleItemPosition();
        int last = findLastVisibleItemPosition();
        // When nothing is on screen, first is NO_POSITION and nothing is reported.
        if (first != RecyclerView.NO_POSITION && last >= first) {
            // The count is inclusive: first 3 and last 7 give 5. This hook does nothing here and
            // runs after every layout pass, so overrides should stay cheap.
            onItemsLaidOut(first, last - first + 1, state.getItemCount());
        }
    }

    /**
     * @param positionStart first item on screen
     * @param itemCount     number of items on screen
     * @param fixedSize     number of items in the list
     */
    public void onItemsLaidOut(int positionStart, int itemCount, int fixedSize) {
    }
}
