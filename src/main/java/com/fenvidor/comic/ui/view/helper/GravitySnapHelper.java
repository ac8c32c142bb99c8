/*
 * LinearSnapHelper whose snap view and final distance come from GravityDelegate, aligning items to
 * one edge instead of the centre. No layout manager type is checked, so grids work through the
 * delegate's span stepping, and other layout managers just get no snap view. The delegate is
 * attached first so that an existing fling listener is cleared before the base attach.
 */
package com.fenvidor.comic.ui.view.helper;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    private final GravityDelegate mGravityDelegate;

    public GravitySnapHelper(int gravity, boolean snapToNearest, SnapListener snapListener) {
        mGravityDelegate = new GravityDelegate(gravity, snapToNearest, snapListener);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        mGravityDelegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return mGravityDelegate.calculateDistance(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        return mGravityDelegate.findSnapView(lm);
    }

    /**
     * Receives the adapter position of the first or last completely visible item once a snap
     * settles. GravityPagerSnapHelper uses this interface too.
     */
    public interface SnapListener {
        void onSnapPositionChange(int position);
    }
}
