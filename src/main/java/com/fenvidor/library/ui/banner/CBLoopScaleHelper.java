/*
 * Couples a CBLoopViewPager to a PagerSnapHelper and keeps currentItem, the last settled adapter
 * position. When scrolling stops, the listener finds the snapped page. For a looping, tripled list
 * it jumps without animation back into the middle copy, then reports the real index modulo the
 * real count. scrollToPosition clamps to the adapter range, then either animates or jumps. A
 * position requested before a pager or items exist is remembered and applied on attach.
 */
package com.fenvidor.library.ui.banner;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Drives the banner's pager: snaps one page at a time, tracks the current (looped) position, keeps a
 * looping pager inside the middle copy of the pages when it comes to rest, and reports page changes.
 */
public class CBLoopScaleHelper {

    private CBLoopViewPager viewPager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener onPageChangeListener;
    private int currentItem;
    private int firstItemPos;

    public void attachToViewPager(final CBLoopViewPager viewPager) {
        // Re-attaching the same pager only restores the stored position; registering again would
        // add a second scroll listener, and every event would be handled twice.
        if (this.viewPager == viewPager) {
            scrollToPosition(currentItem, false);
            return;
        }
        this.viewPager = viewPager;
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = findSnapPosition();
                    CBPageAdapter adapter = (CBPageAdapter) viewPager.getAdapter();
                    int count = adapter == null ? 0 : adapter.getRealItemCount();
                    if (position != RecyclerView.NO_POSITION) {
                        if (adapter != null && adapter.isCanLoop() && count > 0) {
                            // A page resting in the first copy moves forward by count into the
                            // middle one. For example, with count 4, position 2 jumps to 6, and
                            // position 9 in the third copy drops to 5.
                            if (position < count) {
                                position += count;
                                scrollToPosition(position, false);
                            } else if (position >= 2 * count) {
                                position -= count;
                                scrollToPosition(position, false);
                            }
                        }
                        // currentItem keeps its old value when no snapped view is found.
                        currentItem = position;
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                        // count is 0 with no adapter or no data, so onPageSelected is skipped
                        // rather than taking a modulo by zero.
                        if (count != 0) {
                            onPageChangeListener.onPageSelected(currentItem % count);
                        }
                    }
                } else if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        snapHelper.attachToRecyclerView(viewPager);
        scrollToPosition(currentItem, false);
    }

    private int findSnapPosition() {
        if (viewPager == null || viewPager.getLayoutManager() == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = snapHelper.findSnapView(viewPager.getLayoutManager());
        return snapView == null ? RecyclerView.NO_POSITION : viewPager.getLayoutManager().getPosition(snapView);
    }

    public void setCurrentItem(int item) {
        scrollToPosition(item, false);
    }

    /** Goes to a position of the looped list; smoothly (the pager reports it when it settles) or at once. */
    public void scrollToPosition(int position, boolean smooth) {
        // Without a pager or items the position is only remembered; attachToViewPager scrolls to
        // it later.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getItemCount() == 0) {
            currentItem = position;
            return;
        }
        // Clamps to 0..itemCount-1; for example, 7 with 6 items becomes 5, and -1 becomes 0.
        position = Math.max(0, Math.min(position, viewPager.getAdapter().getItemCount() - 1));
        // Smooth scrolling leaves currentItem alone; the idle callback sets it once the pager
        // settles.
        if (smooth) {
            viewPager.smoothScrollToPosition(position);
        } else {
            currentItem = position;
            RecyclerView.LayoutManager layoutManager = viewPager.getLayoutManager();
            // An offset of 0 puts the page's start at the pager's start, whereas
            // RecyclerView.scrollToPosition may only bring it into view.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                viewPager.scrollToPosition(position);
            }
        }
    }

    public int getCurrentItem() {
        int position = findSnapPosition();
        // Prefers the page actually snapped on screen, falling back to the stored position when
        // none is laid out.
        return position == RecyclerView.NO_POSITION ? currentItem : position;
    }

    /** The current page's index in the real (not looped) list. */
    public int getRealCurrentItem() {
        CBPageAdapter adapter = viewPager == null ? null : (CBPageAdapter) viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getRealItemCount();
        // Looped positions map back by modulo; for example, 6 with 4 real pages is page 2. With no
        // pages the result is 0.
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    public int getFirstItemPos() {
        return firstItemPos;
    }

    public void setFirstItemPos(int firstItemPos) {
        this.firstItemPos = firstItemPos;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }
}
