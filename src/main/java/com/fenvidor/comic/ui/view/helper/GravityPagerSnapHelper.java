/*
 * Pager-style snap helper that advances one item per fling, while GravityDelegate chooses the snap
 * view and the distance to the chosen edge. It accepts only a plain LinearLayoutManager.
 * attachToRecyclerView runs the delegate before the base class, so that an existing fling listener
 * is cleared before the base attach would reject it.
 */
package com.fenvidor.comic.ui.view.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final GravityDelegate mGravityDelegate;

    public GravityPagerSnapHelper(int gravity, boolean snapToNearest, GravitySnapHelper.SnapListener snapListener) {
        mGravityDelegate = new GravityDelegate(gravity, snapToNearest, snapListener);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so it is excluded explicitly. A
            // missing layout manager also fails the instanceof test and throws.
            if (!(layoutManager instanceof LinearLayoutManager) || layoutManager instanceof GridLayoutManager) {
                throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a LinearLayoutManager");
            }
        }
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

}
