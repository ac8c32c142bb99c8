/*
 * Lays out and recycles views for FlowDragLayoutManager one line at a time, and keeps enough
 * position data to bring back lines scrolled off the top. layoutLine places a filled line
 * according to the manager's alignment mode and moves scrollOffset to the line's bottom.
 * recycleChildren removes views that leave the screen and saves the bounds of those leaving upward
 * in records, keyed by adapter position. layoutReverse later re-adds views from those records from
 * bottom to top. The manager's LayoutInfo is the shared state: its anchored, atEnd, scrollOffset,
 * scrollDelta and fillDirection fields steer every method.
 */
package com.fenvidor.comic.features.guide;

import android.graphics.Rect;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LayoutHelperImpl implements ILayoutHelper {
    /**
     * Maps an adapter position to the saved bounds and line-start flag of a view that is not
     * attached; fillRecord and layoutItem fill it and layoutReverse consumes it.
     */
    private SparseArray<LineItemPosRecord> records = new SparseArray<>();
    /**
     * Created lazily in obtainRecord, with its capacity set to the child count at that moment.
     */
    private Pools.SimplePool<LineItemPosRecord> recordPool;
    /**
     * Scratch list for recycleChildren: views are collected during the scan and removed
     * afterwards, because removing them mid-scan would shift the getChildAt indexes.
     */
    private List<View> pendingViews = new ArrayList<>();
    /**
     * Starts at Integer.MIN_VALUE so the first line always sets the recycler's cache size.
     */
    private int maxItemCount = Integer.MIN_VALUE;

    @Override
    public void layoutLine(List<View> cacheList, RecyclerView.Recycler recycler, FlowDragLayoutManager manager, boolean reverse) {
        // startPosition selects the alignment: 0 spreads the line to both edges, 1 packs it from
        // the left, 2 packs it to the right, 3 centers it; any other value places nothing.
        switch (manager.getLayoutInfo().startPosition) {
            case 0:
                layoutJustify(cacheList, manager, reverse, recycler);
                break;
            case 1:
                layoutCenter(cacheList, manager, recycler);
                break;
            case 2:
                layoutEnd(cacheList, manager, recycler);
                break;
            case 3:
                layoutStart(cacheList, manager, recycler);
                break;
        }

        //记录本行最后一个View的底部
        if (manager.getLayoutInfo().anchored || (!manager.getLayoutInfo().anchored && !manager.getLayoutInfo().atEnd)) {
            // cacheList must hold at least one view here. The bottom is read only when anchored or
            // not atEnd, and is not read in the atEnd-only pass, where layoutItem has already
            // removed and recycled every view of the line.
            View view = cacheList.get(cacheList.size() - 1);
            manager.getLayoutInfo().scrollOffset = manager.getBottomWithMargin(view);
        }

        // Grows the recycler's view cache to the longest line seen so far; lines of 3 and then 5
        // views set it to 3 and then 5, and a shorter later line leaves it unchanged.
        if (cacheList.size() > maxItemCount) {
            maxItemCount = cacheList.size();
            recycler.setViewCacheSize(maxItemCount);
        }

        //清空回收
        cacheList.clear();
    }

    /**
     * 整行居中排列
     */
    private void layoutStart(List<View> cacheList, FlowDragLayoutManager manager, RecyclerView.Recycler recycler) {
        int width = 0;
        for (View child : cacheList) {
            width += manager.getWidthWithMargin(child);
        }

        // Example: usable space 300 and widths 100 and 60 give an offset of (300 - 160) / 2 = 70,
        // so the line starts 70 px after the left padding; views wider than the usable space make
        // the offset negative.
        int offset = (manager.getUsableSpace() - width) / 2;

        int currrentX = manager.getPaddingLeft() + offset;
        for (int i = 0; i < cacheList.size(); i++) {
            View child = cacheList.get(i);
            int childWidth = manager.getWidthWithMargin(child);
            int childHeight = manager.getHeightWithMargin(child);
            int currrentY = manager.getLayoutInfo().scrollOffset;

            layoutItem(currrentX, currrentY,
                    currrentX + childWidth,
                    currrentY + childHeight, child, manager, recycler, i == 0);

            currrentX += childWidth;
        }

    }

    /**
     * 右左结构
     */
    private void layoutEnd(List<View> cacheList, FlowDragLayoutManager manager, RecyclerView.Recycler recycler) {
        // Starts at the right inner edge and walks the list backward, so the last view sits flush
        // right and the left-to-right order is kept; i == 0 still marks the list's first view as
        // the line start.
        int currrentX = manager.getWidth() - manager.getPaddingRight();
        for (int i = cacheList.size() - 1; i >= 0; i--) {
            View child = cacheList.get(i);
            int childWidth = manager.getWidthWithMargin(child);
            int childHeight = manager.getHeightWithMargin(child);
            int currrentY = manager.getLayoutInfo().scrollOffset;
            layoutItem(currrentX - childWidth, currrentY,
                    currrentX,
                    currrentY + childHeight, child, manager, recycler, i == 0);
            currrentX -= childWidth;
        }
    }

    /**
     * 均分结构
     */
    private void layoutJustify(List<View> cacheList, FlowDragLayoutManager manager, boolean reverse, RecyclerView.Recycler recycler) {
        manager.getLayoutInfo();

        int padding = 0;
        // Gaps go only between views, so a single view or a reverse pass gets no padding and is
        // packed to the left.
        if (cacheList.size() > 1 && !reverse) {
            int width = 0;
            for (View child : cacheList) {
                width += manager.getWidthWithMargin(child);
            }
            // Example: usable space 300 and three views 80 wide give (300 - 240) / 2 = 30, so the
            // lefts are paddingLeft plus 0, 110 and 220 and the last view ends at the right edge;
            // any remainder from the integer division stays on the right.
            padding = (manager.getUsableSpace() - width) / (cacheList.size() - 1);
        }

        int currrentX = manager.getPaddingLeft();
        for (int i = 0; i < cacheList.size(); i++) {
            View child = cacheList.get(i);
            int childWidth = manager.getWidthWithMargin(child);
            int childHeight = manager.getHeightWithMargin(child);
            int currrentY = manager.getLayoutInfo().scrollOffset;

            layoutItem(currrentX, currrentY,
                    currrentX + childWidth,
                    currrentY + childHeight, child, manager, recycler, i == 0);

            currrentX += (padding + childWidth);
        }
    }

    /**
     * 从左侧依次排列
     */
    private void layoutCenter(List<View> cacheList, FlowDragLayoutManager manager, RecyclerView.Recycler recycler) {
        int currrentX = manager.getPaddingLeft();
        for (int i = 0; i < cacheList.size(); i++) {
            View child = cacheList.get(i);
            int childWidth = manager.getWidthWithMargin(child);
            int childHeight = manager.getHeightWithMargin(child);
            int currrentY = manager.getLayoutInfo().scrollOffset;

            layoutItem(currrentX, currrentY,
                    currrentX + childWidth,
                    currrentY + childHeight, child, manager, recycler, i == 0);

            currrentX += childWidth;
        }
    }


    /**
     * 按记录的位置把回收的View重新加回顶部
     */
    @Override
    public void layoutReverse(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager manager) {
        FlowDragLayoutManager.LayoutInfo info = manager.getLayoutInfo();

        // Walks positions from anchorPosition down to 0 and needs a record for each position it
        // visits; it stops once scrollOffset plus scrollDelta reaches the top padding.
        for (int i = info.anchorPosition; i >= 0; i--) {
            LineItemPosRecord record = records.get(i);
            Rect rect = record.bounds;
            int rotationHeight = rect.bottom - rect.top;

            if (info.scrollOffset + info.scrollDelta <= manager.getPaddingTop()) {
                break;
            }

            View child = recycler.getViewForPosition(i);
            // Index 0 puts the view before all attached children, so child order stays top to
            // bottom while filling upward.
            manager.addView(child, 0);
            manager.measureChildWithMargins(child, 0, 0);
            // Only the horizontal bounds come from the record; vertically, the view is placed so
            // that its bottom sits at the current scrollOffset.
            manager.layoutDecoratedWithMargins(child, rect.left, info.scrollOffset - rotationHeight, rect.right, info.scrollOffset);

            //行首时上移一行
            if (record.isLineStart) {
                // Positions are visited last to first, so a line's start is the last view met in
                // that line, and only then does scrollOffset rise by the row height; this puts
                // every view of a line on one row. Example: offset 500 and height 100 place the
                // line at 400 to 500, and the offset then becomes 400.
                info.scrollOffset -= rotationHeight;
            }

            // The record goes back to the pool and leaves the map, so each position is restored
            // once.
            recycleRecord(record);
            records.remove(i);
        }
    }

    private void layoutItem(int left, int top, int right, int bottom, View view, FlowDragLayoutManager manager,
            RecyclerView.Recycler recycler, boolean isLineStart) {
        FlowDragLayoutManager.LayoutInfo info = manager.getLayoutInfo();
        // The anchored and normal passes both place the view. atEnd only records the bounds and
        // hands the view to manager.a, and layoutReverse lays it out later.
        if (info.anchored) {
            manager.layoutDecoratedWithMargins(view, left, top, right, bottom);
        } else if (info.atEnd) {
            // 只记录位置并回收，稍后再按记录重新布局
            LineItemPosRecord record = obtainRecord(manager);
            record.setLineStart(isLineStart);
            record.bounds.set(left, top, right, bottom);
            // Keyed by adapter position, which is the index layoutReverse walks.
            records.put(manager.getPosition(view), record);
            manager.removeAndRecycleView(view, recycler);
        } else {
            manager.layoutDecoratedWithMargins(view, left, top, right, bottom);
        }
    }

    /**
     * Item的位置数据放回对象池
     */
    private void recycleRecord(LineItemPosRecord record) {
        // SimplePool.release throws IllegalStateException for a record already in the pool, and
        // that is caught and printed; a full pool just does not keep the record.
        try {
            recordPool.release(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recycleChildren(RecyclerView.Recycler recycler, RecyclerView.State state, FlowDragLayoutManager manager) {
        if (manager.getChildCount() == 0) {
            return;
        }

        FlowDragLayoutManager.LayoutInfo info = manager.getLayoutInfo();

        // Nothing is recycled for a negative scrollDelta; otherwise fillDirection picks which edge
        // is trimmed.
        if (info.scrollDelta >= 0) {
            if (info.fillDirection == -1) {
                // fillDirection -1 scans from the last child upward and collects views whose top,
                // shifted by scrollDelta, is at or past the bottom padding edge, stopping at the
                // first view that stays inside; these views get no record.
                int childCount = manager.getChildCount();
                for (int i = childCount - 1; i >= 0; i--) {
                    View child = manager.getChildAt(i);
                    int topWithDecoration = manager.getTopWithMargin(child);
                    if (topWithDecoration + info.scrollDelta < manager.getHeight() - manager.getPaddingBottom()) {
                        break;
                    }
                    pendingViews.add(child);
                }
            } else if (info.fillDirection == 1) {
                // fillDirection 1 scans from the first child and collects views whose bottom,
                // shifted up by scrollDelta, is at or above the top padding edge, saving each
                // one's bounds so layoutReverse can bring it back.
                int childCount = manager.getChildCount();

                // A view starts a line when its top differs from the previous view's; MAX_VALUE
                // makes the first collected view a line start. Views of one line share a top
                // because layoutLine gives them all the same scrollOffset.
                int lineNumber = Integer.MAX_VALUE;
                for (int i = 0; i < childCount; i++) {
                    View child = manager.getChildAt(i);
                    int bottomWithDecoration = manager.getBottomWithMargin(child);
                    if (bottomWithDecoration - info.scrollDelta > manager.getPaddingTop()) {
                        break;
                    }

                    int line = manager.getTopWithMargin(child);
                    if (line != lineNumber) {
                        fillRecord(child, manager, true);
                        lineNumber = line;
                    } else {
                        fillRecord(child, manager, false);
                    }

                    pendingViews.add(child);
                }
            }

            if (pendingViews.size() > 0) {
            }

            //真正从RecyclerView回收
            for (View view : pendingViews) {
                manager.removeAndRecycleView(view, recycler);
            }
            pendingViews.clear();
        }
    }

    @Override
    public void clear() {
        // Looks records up under keys 0 to size-1 and releases those it finds before the map is
        // emptied.
        for (int i = 0; i < records.size(); i++) {
            LineItemPosRecord record = records.get(i, null);
            if (record != null) {
                recycleRecord(record);
            }
        }
        records.clear();
    }

    /**
     * Saves the view's current decorated bounds, margins included, under its adapter position.
     */
    private void fillRecord(View view, FlowDragLayoutManager manager, boolean isLineStart) {
        LineItemPosRecord record = obtainRecord(manager);
        record.setLineStart(isLineStart);
        manager.getDecoratedBoundsWithMargins(view, record.bounds);
        records.put(manager.getPosition(view), record);
    }

    /**
     * Reuses a pooled record when one is available and allocates a new one otherwise; the pool's
     * capacity is fixed by the child count at the first call.
     */
    private LineItemPosRecord obtainRecord(FlowDragLayoutManager flowDragLayoutManager) {
        if (null == recordPool) {
            recordPool = new Pools.SimplePool<>(flowDragLayoutManager.getChildCount());
        }

        LineItemPosRecord record = recordPool.acquire();
        return record == null ? new LineItemPosRecord() : record;
    }

    /**
     * One saved slot holding a view's bounds and whether it began its line; bounds is allocated
     * once and overwritten with set on reuse.
     */
    private static final class LineItemPosRecord {
        Rect bounds;
        boolean isLineStart;

        void setLineStart(boolean lineStart) {
            isLineStart = lineStart;
        }

        LineItemPosRecord() {
            bounds = new Rect();
        }
    }
}
