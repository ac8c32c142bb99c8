/*
 * Reports list positions to a subclass through onItemsVisible(total, index, status) as they come
 * into view. Each scroll callback reports at most one edge item per direction: the new first
 * visible position with status 1 when dy < 0, or the new last one with status 2 when dy > 0. A
 * full adapter change schedules a pass, 50ms later on the main thread, that reports every visible
 * position with status 2. The manager also lays out one extra view height beyond the screen, and
 * the constructor installs it as the given RecyclerView's layout manager.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 在滚动和数据变化时回调进入可见区域的项
 *
 * @see LinearLayoutManager
 */
public abstract class ExtraLinearLayoutManager extends LinearLayoutManager {

    /**
     * These hold the last reported edge positions and stay -1 until the first report, so the first
     * scroll in either direction always reports.
     */
    private int lastFirstVisible = -1;
    private int lastLastVisible = -1;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * The cached adapter size passed as total; each adapter event the observer receives refreshes
     * it.
     */
    private int itemCount;
    private Handler handler;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    public ExtraLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);

        // The handler runs on the main looper, so the delayed pass reads layout positions on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        firstVisiblePosition = findFirstVisibleItemPosition();
                        lastVisiblePosition = findLastVisibleItemPosition();
                        if (adapter != null) {
                            itemCount = adapter.getItemCount();
                        }
                        // The pass is skipped when nothing is laid out (positions of -1) or when
                        // the last visible position is at or beyond the cached count, for example
                        // right after items were removed.
                        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0
                                && lastVisiblePosition < itemCount) {
                            for (int index = firstVisiblePosition; index <= lastVisiblePosition; index++) {
                                onItemsVisible(itemCount, index, 2);
                            }

                            // Records the reported range, so the next scroll reports only a newly
                            // exposed edge.
                            lastFirstVisible = firstVisiblePosition;
                            lastLastVisible = lastVisiblePosition;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        this.recyclerView = recyclerView;
        if (this.recyclerView == null) {
            throw new IllegalStateException("the or recyclerView is null.");
        }
        this.recyclerView.setLayoutManager(this);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only one edge index is reported per callback, so if a fling moves an edge by
                // several rows in one step, the rows in between are not reported.
                lastVisiblePosition = findLastVisibleItemPosition();
                firstVisiblePosition = findFirstVisibleItemPosition();
                if (dy < 0 && lastFirstVisible != firstVisiblePosition) {
                    onItemsVisible(itemCount, firstVisiblePosition, 1);
                    lastFirstVisible = firstVisiblePosition;
                    lastLastVisible = lastVisiblePosition;
                }
                if (dy > 0 && lastLastVisible != lastVisiblePosition) {
                    onItemsVisible(itemCount, lastVisiblePosition, 2);
                    lastFirstVisible = firstVisiblePosition;
                    lastLastVisible = lastVisiblePosition;
                }
            }
        });

        registerAdapterObserver();
    }

    /**
     * status 1 comes from the first visible item during dy < 0 scrolls; status 2 comes from the
     * last visible item during dy > 0 scrolls and from the delayed pass.
     */
    public abstract void onItemsVisible(int total, int index, int status);

    /**
     * 手动调用更新 itemCount
     */
    public void updateItemCount() {
        itemCount = adapter.getItemCount();
    }

    /**
     * 更新 itemCount，并延迟发送消息刷新可见项
     */
    private void scheduleItemCount() {
        // The count is read now, and the 50ms delay lets the list lay out new data before the
        // visible positions are read.
        itemCount = adapter.getItemCount();
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Returns the full view height, so about one extra screen of items is laid out off-screen.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getHeight();
    }

    private void onAdapterDataChanged() {
        scheduleItemCount();
    }

    private void refreshItemCount() {
        updateItemCount();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
        registerAdapterObserver();
    }

    private void registerAdapterObserver() {
        if (adapter != null) {
            itemCount = adapter.getItemCount();
            // Only a full change triggers the visible-item pass; range changes, inserts and
            // removes just refresh the count.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    onAdapterDataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    refreshItemCount();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    refreshItemCount();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    refreshItemCount();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    refreshItemCount();
                }
            });
        }
    }

    // 吞掉布局时偶发的 IndexOutOfBoundsException
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // On an IndexOutOfBoundsException, the stack trace is printed and the rest of this layout
        // pass is skipped.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
