package com.fenvidor.comic.features.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Places the rows of a FlowDragLayoutManager: lays out one line of views, restores lines above the
 * top when scrolling back, recycles what left the screen, and forgets recorded positions.
 */
public interface ILayoutHelper {

    /**
     * cacheList holds the views gathered for the single line being placed.
     */
    void layoutLine(List<View> cacheList, RecyclerView.Recycler recycler, FlowDragLayoutManager manager, boolean reverse);

    void layoutReverse(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager manager);

    /**
     * Views that left the screen go back to the given recycler.
     */
    void recycleChildren(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager manager);

    void clear();
}
