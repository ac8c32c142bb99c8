/*
 * Works out where a RecyclerView scroll should stop so that one item lines up with the start, end,
 * top or bottom edge, and can report the position it stopped at. Snap helper subclasses forward
 * findSnapView and calculateDistanceToFinalSnap here. findSnapView picks the item and raises
 * mSnapPending, calculateDistance returns the pixel offset to scroll, and the scroll listener
 * calls the SnapListener once scrolling goes idle. attachToRecyclerView should run first because
 * it sets mIsRtl, which swaps start and end in both the distance and the visibility math.
 */
package com.fenvidor.comic.ui.view.helper;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

class GravityDelegate {
    /**
     * Each helper is cached per axis. It is created from the first layout manager passed to the
     * getters below and is never rebuilt, so it stays bound to that layout manager.
     */
    private OrientationHelper mHorizontalHelper;
    private OrientationHelper mVerticalHelper;
    private GravitySnapHelper.SnapListener mSnapListener;
    private int mGravity;
    private boolean mSnapToNearest;
    /**
     * True only when a horizontal gravity was attached under a right-to-left default locale.
     */
    private boolean mIsRtl;
    /**
     * findSnapView raises this when it picks a view. It is lowered when scrolling enters SETTLING
     * and again after the IDLE report, so each raise gives at most one report.
     */
    private boolean mSnapPending;

    /**
     * Only the four plain edge constants pass. CENTER, LEFT, RIGHT or combined flags such as START
     * | TOP equal none of them and throw.
     */
    public GravityDelegate(int gravity, boolean snapToNearest, GravitySnapHelper.SnapListener snapListener) {
        if (gravity == Gravity.START || gravity == Gravity.END
                || gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            mSnapToNearest = snapToNearest;
            mGravity = gravity;
            mSnapListener = snapListener;
        } else {
            throw new IllegalArgumentException("Invalid gravity value. Use START " +
                    "| END | BOTTOM | TOP constants");
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // A null view, as passed when detaching, is ignored here, and the caller's
        // super.attachToRecyclerView still handles it.
        if (recyclerView != null) {
            // SnapHelper's attach rejects a RecyclerView that already has an OnFlingListener, so
            // any previous listener is cleared first.
            recyclerView.setOnFlingListener(null);

            // Direction is read once, from the default locale rather than the view's own layout
            // direction. TOP and BOTTOM keep mIsRtl false.
            if (mGravity == Gravity.START || mGravity == Gravity.END) {
                mIsRtl = isRtl();
            }

            if (mSnapListener != null) {
                recyclerView.addOnScrollListener(mScrollListener);
            }
        }
    }

    private boolean isRtl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 1 is View.LAYOUT_DIRECTION_RTL. Before API 17 this method doesn't exist, so
            // left-to-right is assumed.
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        }

        return false;
    }

    /**
     * Returns {dx, dy}, and an axis the layout manager can't scroll gets 0. On x, any gravity
     * other than START measures to the end; on y, any gravity other than TOP does. Example: with
     * START, a decorated start of 120 and a start padding of 16 give dx = 104, which moves the
     * item 104 px back onto the padded start edge.
     */
    public int[] calculateDistance(RecyclerView.LayoutManager layoutManager, View view) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (mGravity == Gravity.START) {
                out[0] = distanceToStart(view, getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = distanceToEnd(view, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (mGravity == Gravity.TOP) {
                out[1] = distanceToStart(view, getVerticalHelper(layoutManager), false);
            } else {
                out[1] = distanceToEnd(view, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * Layout managers that aren't linear get null, so no snap happens. START and END always use
     * the horizontal helper, and TOP and BOTTOM the vertical one, whatever the list's orientation.
     */
    public View findSnapView(RecyclerView.LayoutManager lm) {
        View view = null;
        if (lm instanceof LinearLayoutManager) {
            switch (mGravity) {
                case Gravity.START: {
                    view = findStartView(lm, getHorizontalHelper(lm));
                    break;
                }
                case Gravity.END: {
                    view = findEndView(lm, getHorizontalHelper(lm));
                    break;
                }
                case Gravity.TOP: {
                    view = findStartView(lm, getVerticalHelper(lm));
                    break;
                }
                case Gravity.BOTTOM: {
                    view = findEndView(lm, getVerticalHelper(lm));
                    break;
                }
            }
        }
        mSnapPending = view != null;
        return view;
    }

    /**
     * In RTL the visual start is the right side, so this method hands over to distanceToEnd with
     * the flag set; the flag stops the two methods calling each other again. Example in RTL: a
     * decorated end of 700 and an end after padding of 680 give 20.
     */
    private int distanceToStart(View targetView, OrientationHelper helper, boolean fromEnd) {
        if (mIsRtl && !fromEnd) {
            return distanceToEnd(targetView, helper, true);
        } else {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
    }

    private int distanceToEnd(View targetView, OrientationHelper helper, boolean fromStart) {
        if (mIsRtl && !fromStart) {
            return distanceToStart(targetView, helper, true);
        } else {
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
    }

    /**
     * Starts from the first visible item, or the last visible one when the layout is reversed. It
     * keeps that item if more than half of it shows and the list can still scroll; otherwise it
     * steps one row, spansCount positions, onward. Example in LTR: a measurement of 200 with a
     * decorated end of 130 gives 0.65, so the item is kept; with an end of 80 the ratio is 0.4, so
     * the result is firstChild + spansCount. That neighbour is null if it isn't laid out.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild;
            LinearLayoutManager ll = ((LinearLayoutManager) layoutManager);
            boolean reverseLayout = ll.getReverseLayout();

            if (reverseLayout) {
                firstChild = ll.findLastVisibleItemPosition();
            } else {
                firstChild = ll.findFirstVisibleItemPosition();
            }

            int spansCount = 1;
            if (layoutManager instanceof GridLayoutManager) {
                spansCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // -1 is NO_POSITION, meaning nothing is visible, for example with an empty adapter.
            if (firstChild == -1) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            // This is the fraction of the child still on screen past the start edge. In RTL it is
            // measured from the right, as the total space minus the child's decorated start.
            float visibleWidthOfChild = mIsRtl ?
                    (float) (helper.getTotalSpace() - helper.getDecoratedStart(child)) / helper.getDecoratedMeasurement(child) :
                    (float) helper.getDecoratedEnd(child) / helper.getDecoratedMeasurement(child);
            boolean endOfTheList;
            if (!reverseLayout) {
                // The final item being fully visible means the list can't scroll further, so
                // aligning to the start would pull it back.
                endOfTheList = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() ==
                        layoutManager.getItemCount() - 1;
            } else {
                endOfTheList = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            }

            // Snap to the child if more than half of it is visible, otherwise to the next one
            if (visibleWidthOfChild > 0.5f && !endOfTheList) {
                return child;
            } else if (mSnapToNearest && endOfTheList) {
                return child;
            } else if (endOfTheList) {
                return null;
            } else if (reverseLayout) {
                return layoutManager.findViewByPosition(firstChild - spansCount);
            } else {
                return layoutManager.findViewByPosition(firstChild + spansCount);
            }
        }

        return null;
    }

    /**
     * Mirror of findStartView for the end edge. It starts from the last visible item (the first
     * when reversed) and measures the visible fraction from the far edge; the first item being
     * fully visible is the end condition. Example in LTR: a total space of 1000, a decorated start
     * of 880 and a measurement of 200 give 0.6, so the item is kept; at 0.4 it steps to lastChild
     * - spansCount.
     */
    private View findEndView(RecyclerView.LayoutManager layoutManager,
                             OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastChild;
            LinearLayoutManager ll = ((LinearLayoutManager) layoutManager);
            boolean reverseLayout = ll.getReverseLayout();

            if (reverseLayout) {
                lastChild = ll.findFirstVisibleItemPosition();
            } else {
                lastChild = ll.findLastVisibleItemPosition();
            }

            int spansCount = 1;
            if (layoutManager instanceof GridLayoutManager) {
                spansCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            if (lastChild == -1) {
                return null;
            }

            View child = layoutManager.findViewByPosition(lastChild);
            float visibleWidthOfChild = mIsRtl ?
                    (float) helper.getDecoratedEnd(child) / helper.getDecoratedMeasurement(child) :
                    (float) (helper.getTotalSpace() - helper.getDecoratedStart(child)) /
                            helper.getDecoratedMeasurement(child);
            boolean endOfTheList;
            if (!reverseLayout) {
                endOfTheList = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            } else {
                endOfTheList = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() ==
                        layoutManager.getItemCount() - 1;
            }

            if (visibleWidthOfChild > 0.5f && !endOfTheList) {
                return child;
            } else if (mSnapToNearest && endOfTheList) {
                return child;
            } else if (endOfTheList) {
                return null;
            } else if (reverseLayout) {
                return layoutManager.findViewByPosition(lastChild + spansCount);
            } else {
                return layoutManager.findViewByPosition(lastChild - spansCount);
            }
        }

        return null;
    }

    /**
     * The item that should now sit at the gravity edge is read as the first or last completely
     * visible position. The result is NO_POSITION when none is fully visible or the layout isn't
     * linear.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (mGravity == Gravity.START || mGravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (mGravity == Gravity.END || mGravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }

        return RecyclerView.NO_POSITION;
    }

    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    /**
     * Entering SETTLING drops any pending report, so IDLE reports only if findSnapView found a
     * target since the last settle. A NO_POSITION result isn't reported but still clears the flag.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                mSnapPending = false;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mSnapPending && mSnapListener != null) {
                int pos = getSnapPosition(recyclerView);

                if (pos != RecyclerView.NO_POSITION) {
                    mSnapListener.onSnapPositionChange(pos);
                }
                mSnapPending = false;
            }
        }
    };
}
