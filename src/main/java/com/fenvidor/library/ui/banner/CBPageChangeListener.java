/*
 * Sits between the pager and an optional outer listener. It repaints the indicator dots when a
 * page settles, and forwards all three events to the outer listener when one is set.
 */
package com.fenvidor.library.ui.banner;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Moves the indicator dot to the selected page (image index 1 selected, 0 normal) and passes every
 * event on to the listener set on the banner.
 */
public class CBPageChangeListener implements OnPageChangeListener {

    private final ArrayList<ImageView> pointViews;
    private final int[] pageIndicatorId;
    private OnPageChangeListener onPageChangeListener;

    public CBPageChangeListener(ArrayList<ImageView> pointViews, int[] pageIndicatorId) {
        this.pointViews = pointViews;
        this.pageIndicatorId = pageIndicatorId;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            // pageIndicatorId needs at least two ids: index 1 is the selected dot and index 0 is
            // every other dot. For example, index 2 with four dots selects the third one, and an
            // index past the last dot selects none.
            pointViews.get(i).setImageResource(pageIndicatorId[i == index ? 1 : 0]);
        }
        // The dots are updated first, so the outer listener already sees the indicator matching
        // index.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }
}
