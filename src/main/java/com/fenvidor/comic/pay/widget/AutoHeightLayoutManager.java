/*
 * Vertical list layout manager whose measured height is a fixed multiple of its first item's
 * height, so the list shows about heightRatio rows.
 */
package com.fenvidor.comic.pay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AutoHeightLayoutManager extends LinearLayoutManager {

    private int heightRatio = 0;

    public AutoHeightLayoutManager(Context context, int heightRatio) {
        super(context, RecyclerView.VERTICAL, false);
        this.heightRatio = heightRatio;
        // Auto-measure is off so that RecyclerView calls this class's onMeasure instead of
        // measuring the children itself.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (heightRatio > 0 && recycler != null && state != null && state.getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, 0, 0);
                int width = View.MeasureSpec.getSize(widthSpec);
                // For example, a ratio of 3 and a first item 48px tall give 144px. The width comes
                // straight from the parent's spec.
                int height = heightRatio * view.getMeasuredHeight();
                this.setMeasuredDimension(width, height);
            }
        } else {
            // With no items, a null recycler or state, or a ratio of zero or less, the list
            // collapses to zero height.
            this.setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 0);
        }
    }
}
