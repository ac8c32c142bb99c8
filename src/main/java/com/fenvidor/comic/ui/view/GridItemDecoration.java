/*
 * Turns an item's adapter position into a column and splits the horizontal spacing across each
 * column's left and right offsets so that every column keeps the same width. Vertical spacing goes
 * above every row but the first; with includeEdge it goes above the first row and below every row
 * instead.
 */
package com.fenvidor.comic.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns: horizontalSpacing between columns,
 * verticalSpacing between rows, and with includeEdge the same gaps around the outside as well.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private boolean includeEdge;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes every item fills one span and spanCount is above zero. Example with 3 columns
        // and spacing 30: with includeEdge, columns get left/right 30/10, 20/20 and 10/30, so
        // every gap and both edges are 30; without it they get 0/20, 10/10 and 20/0.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
