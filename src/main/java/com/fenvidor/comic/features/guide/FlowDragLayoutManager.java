/*
 * Lays out adapter items in left-to-right rows and scrolls them vertically; a row wraps when the
 * next item's width with margins would pass the usable width. A shared LayoutInfo object carries
 * the anchor position and offset, the pending scroll delta and the fill direction between
 * onLayoutChildren, scrollVerticallyBy and the item-change callbacks. Placing each row, filling in
 * reverse, recycling and keeping line records are passed to the layout helper, which receives this
 * manager. A full layout records the first child as the anchor and then fills forward from item 0.
 * A scroll clamps its amount at the list ends, fills from the edge child's neighbour in the scroll
 * direction, then offsets all children.
 */
package com.fenvidor.comic.features.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowDragLayoutManager extends RecyclerView.LayoutManager {
    private LayoutInfo layoutInfo = new LayoutInfo();
    private ILayoutHelper layoutHelper = new LayoutHelperImpl();
    /**
     * Views gathered for the row being built; they are handed to layoutHelper.layoutLine when the
     * row is full or the last item is reached.
     */
    private List<View> childViews = new ArrayList<>();

    public FlowDragLayoutManager() {
        this(0);
    }

    public FlowDragLayoutManager(int startPosition) {
        layoutInfo.startPosition = startPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrap-content sizes let each item's measured width decide where rows break.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all children are scrapped and nothing is filled, so the layout is left
        // empty.
        if (state.getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
        } else {
            if (layoutInfo.pendingRelayout) {
                // the anchor was already updated by an item change callback.
                layoutInfo.pendingRelayout = false;
            } else {
                updateLayoutAnchor();
            }
            // The anchor is taken from the children present now, before detachAndScrapAttachedViews(recycler) is called.
            detachAndScrapAttachedViews(recycler);
            // dispatch fill direction.
            fillForDirection(recycler, state);
        }
    }

    /**
     * fillDirection 1 fills forward and -1 fills backward. Any other value, such as the initial 0,
     * fills nothing.
     */
    private void fillForDirection(RecyclerView.Recycler recycler, RecyclerView.State state) {
        switch (layoutInfo.fillDirection) {
            case -1:
                fillBackward(recycler, state);
                break;
            case 1:
                fillForward(recycler, state);
                break;
            default:
                break;
        }
    }

    private void fillBackward(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Backward filling runs only when the first child's top, shifted down by the pending
        // delta, would leave a gap below the top padding. For example, paddingTop 0, top -40 and
        // delta 30 give -10, so nothing is filled.
        if (layoutInfo.scrollOffset + layoutInfo.scrollDelta > getPaddingTop()) {
            layoutHelper.layoutReverse(recycler, state, this);
            // clamp the top gap of all item view when backward under the condition of the first layout.
            clampTopGap(state);
        }
    }

    /**
     * clamp the top gap of all item view when backward under the condition of the first layout.
     *
     * @param state Transient state of RecyclerView
     */
    private void clampTopGap(RecyclerView.State state) {
        View firstVisibleView = getEdgeChild(true);

        if (getPosition(firstVisibleView) == 0) {
            // Shrinks the delta so that item 0 stops flush with the top padding. With paddingTop
            // 0, top -30 and delta 50, the check is 0 - 20 < 0, so delta becomes 30.
            if (getPaddingTop() - (getTopWithMargin(firstVisibleView) + layoutInfo.scrollDelta) < 0) {
                layoutInfo.scrollDelta = Math.abs(getTopWithMargin(firstVisibleView) - getPaddingTop());
            }
        }
    }

    /**
     * fill array of item views begin from the layoutInfo.anchorPosition
     * until layout used space outside the RecyclerView.
     *
     * @param recycler For storing the view which is off-screen.
     * @param state    Transient state of RecyclerView.
     */
    private void fillForward(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When children exist, filling is skipped if the bottom of the filled area, less the delta
        // about to be scrolled, still reaches the bottom padding edge, because no new row would
        // come into view.
        if (getChildCount() > 0) {
            if (layoutInfo.scrollOffset - layoutInfo.scrollDelta >= getHeight() - getPaddingBottom()) {
                return;
            }
        }

        int usedSpace = getPaddingLeft();
        // A scroll sets anchored and points anchorPosition at the edge child's neighbour. A full
        // layout is not anchored, so it starts from item 0 and clears the helper's line records
        // first.
        int pos = layoutInfo.anchored
                ? layoutInfo.anchorPosition : 0;


        if (!layoutInfo.anchored) {
            // clear all records before starting line manager.
            layoutHelper.clear();
        }

        for (; pos < state.getItemCount(); pos++) {
            View view = recycler.getViewForPosition(pos);
            addView(view);
            measureChildWithMargins(view, 0, 0);

            int widthWithMargin = getWidthWithMargin(view);
            // Example: E() = 20, usable 300, views 100 wide with margins. They reach 120, 220 and
            // 320 <= 20 + 300, and the fourth would make 420 > 320, so it opens the next line.
            if (usedSpace + widthWithMargin <= getPaddingLeft() + getUsableSpace()) {
                // add a child into view array for managing locations.
                childViews.add(view);
                usedSpace += widthWithMargin;

                // The last item flushes the pending row with the final flag set to true, because
                // no overflowing item will follow to trigger the flush.
                if (pos == state.getItemCount() - 1) {
                    if (!layoutInfo.anchored) {
                        layoutInfo.atEnd = pos < layoutInfo.anchorPosition;
                    }
                    layoutHelper.layoutLine(childViews, recycler, this, true);
                }
            } else {
                // prepare to add a new line into view array for managing locations.
                if (!layoutInfo.anchored) {
                    layoutInfo.atEnd = pos - 1 < layoutInfo.anchorPosition;
                }
                // The full row goes to the helper before the overflowing view is added, so that
                // view opens the next row.
                layoutHelper.layoutLine(childViews, recycler, this, false);

                // This check reads scrollOffset as it stands after layoutLine. Once rows reach
                // below the viewport, the overflowing view just added is removed and recycled, and
                // later positions are never requested.
                if (layoutInfo.scrollOffset - layoutInfo.scrollDelta >= getHeight() - getPaddingBottom()) {
                    // skip the rest of item views cause of those which off-screen.
                    removeAndRecycleView(view, recycler);
                    break;
                }

                // start a new line with the view that did not fit.
                usedSpace = getPaddingLeft();
                // add a child into view array for managing locations.
                childViews.add(view);
                usedSpace += widthWithMargin;

                if (pos == state.getItemCount() - 1) {
                    if (!layoutInfo.anchored) {
                        layoutInfo.atEnd = pos < layoutInfo.anchorPosition;
                    }
                    layoutHelper.layoutLine(childViews, recycler, this, true);
                }
            }
        }

        // updateLayoutAnchor zeroes the delta, so only a scroll leaves it nonzero and bottom
        // clamping happens only while scrolling.
        if (layoutInfo.scrollDelta != 0) {
            clampBottomGap(state);
        }
    }

    private void clampBottomGap(RecyclerView.State state) {
        View lastVisibleView = getEdgeChild(false);
        if (getPosition(lastVisibleView) == state.getItemCount() - 1) {
            // Shrinks the delta so that the last item stops flush with the bottom padding. With
            // height 1000, paddingBottom 0, bottom 1050 and delta 100, the check is 1000 - 950 =
            // 50 > 0, so delta becomes 50.
            if (getHeight() - getPaddingBottom() - (getBottomWithMargin(lastVisibleView) - layoutInfo.scrollDelta) > 0) {
                layoutInfo.scrollDelta = getBottomWithMargin(lastVisibleView) - (getHeight() - getPaddingBottom());
            }
        }
    }

    /**
     * update layout anchor information.
     */
    private void updateLayoutAnchor() {
        // The first attached child becomes the anchor. If its position is at or past the item
        // count, for example after removals, the anchor falls back to 0. Resetting the delta, the
        // direction and anchored makes the next fill a forward rebuild from item 0.
        if (getChildCount() != 0) {
            View anchor = getEdgeChild(true);
            layoutInfo.anchorOffset = getTopWithMargin(anchor);
            layoutInfo.anchorPosition = getPosition(anchor);
            if (layoutInfo.anchorPosition >= getItemCount()) {
                layoutInfo.anchorPosition = 0;
            }

        } else {
            layoutInfo.anchorOffset = getPaddingTop();
            layoutInfo.anchorPosition = 0;
        }

        layoutInfo.scrollOffset = layoutInfo.anchorOffset;
        layoutInfo.scrollDelta = 0;
        layoutInfo.fillDirection = 1;
        layoutInfo.anchored = false;
        layoutInfo.atEnd = false;
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parameter named dx carries the vertical scroll amount. A positive value moves the
        // content up to reveal later items.
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }

        if (dx > 0) {
            View lastVisbleView = getEdgeChild(false);
            // Clamping happens only when the last adapter item is attached. If its bottom is at or
            // above the bottom edge, nothing scrolls; otherwise dx is capped at the overflow. For
            // example, bottom 1040 against edge 1000 with dx 100 gives remainSpace -40, so dx
            // becomes 40.
            if (getPosition(lastVisbleView) == state.getItemCount() - 1) {
                int remainSpace = getHeight() - getPaddingBottom() - getBottomWithMargin(lastVisbleView);

                // get out of method cause of touching scroll boundary.
                if (remainSpace == 0 || remainSpace >= 0) {
                    return 0;
                } else {
                    // clamp the scroll remains.
                    dx = Math.min(-remainSpace, dx);
                }
            }
        } else {
            View firstVisibleView = getEdgeChild(true);

            // The top works the same way. With paddingTop 0, item 0 top -25 and dx -60,
            // remainSpace is 25 and dx becomes -25. A top at or below the padding returns 0.
            if (getPosition(firstVisibleView) == 0) {
                int remainSpace = getPaddingTop() - getTopWithMargin(firstVisibleView);

                // get out of method cause of touching scroll boundary.
                if (remainSpace == 0 || remainSpace <= 0) {
                    return 0;
                } else {
                    // clamp the scroll remains.
                    dx = Math.max(-remainSpace, dx);
                }
            }
        }

        if (dx > 0) {
            // While recycleChildren runs, scrollDelta holds how far the edge child overflows the
            // viewport in the scroll direction, capped at the scroll amount.
            layoutInfo.scrollDelta = Math.min(getBottomWithMargin(getEdgeChild(false)) - (getHeight() - getPaddingBottom()), dx);
            layoutInfo.fillDirection = 1;
        } else {
            layoutInfo.scrollDelta = Math.min(Math.abs(getPaddingTop() - getTopWithMargin(getEdgeChild(true))), -dx);
            layoutInfo.fillDirection = -1;
        }
        layoutHelper.recycleChildren(recycler, state, this);
        // After recycling, the delta becomes the full scroll amount. The new edge child supplies
        // the offset and the neighbour position from which fillForDirection continues, and the
        // clamp methods may then shrink the delta.
        layoutInfo.scrollDelta = Math.abs(dx);
        if (dx > 0) {
            View lastVisbleView = getEdgeChild(false);
            layoutInfo.scrollOffset = getBottomWithMargin(lastVisbleView);
            layoutInfo.anchorPosition = getPosition(lastVisbleView) + 1;
        } else {
            View firstVisibleView = getEdgeChild(true);
            layoutInfo.scrollOffset = getTopWithMargin(firstVisibleView);
            layoutInfo.anchorPosition = getPosition(firstVisibleView) - 1;
        }
        layoutInfo.anchored = true;

        fillForDirection(recycler, state);

        // The possibly clamped delta, signed like dx, is both how far the children move and the
        // amount reported back as consumed.
        int consumedDelta = dx > 0 ? layoutInfo.scrollDelta : -layoutInfo.scrollDelta;
        offsetChildrenVertical(-consumedDelta);

        return consumedDelta;
    }

    /**
     * Edges and sizes include decorations and margins, so they match the widths used to break
     * rows.
     */
    protected int getTopWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedTop(view) - params.topMargin;
    }

    /**
     * Relies on children being held in top-to-bottom order: index 0 is treated as the top edge and
     * the last index as the bottom edge.
     */
    protected View getEdgeChild(boolean top) {
        return getChildAt(top ? 0 : getChildCount() - 1);
    }

    protected int getBottomWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedBottom(view) + params.bottomMargin;
    }

    protected int getUsableSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected int getWidthWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    protected int getHeightWithMargin(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    /**
     * Returns the shared state object itself, so changes made through it affect the next layout
     * and scroll.
     */
    protected LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * Each data-change callback takes the anchor from the children still attached. It sets
     * pendingRelayout so the next onLayoutChildren keeps that anchor instead of computing it
     * again.
     */
    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    @Override
    public void onItemsChanged(RecyclerView view) {
        layoutInfo.pendingRelayout = true;
        updateLayoutAnchor();
    }

    /**
     * Mutable state read and written by layout and scrolling. anchorPosition and anchorOffset mark
     * where filling resumes, scrollOffset is the edge of the filled area, scrollDelta is the pixel
     * shift being applied, and fillDirection is 1 or -1.
     */
    protected static final class LayoutInfo {
        int startPosition;
        int anchorPosition;
        int anchorOffset;
        int scrollOffset;
        int scrollDelta;
        int fillDirection;
        boolean pendingRelayout = false;
        boolean anchored = false;
        boolean atEnd = false;
    }
}
