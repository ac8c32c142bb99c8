/*
 * A lazily loaded list screen: a vertical RecyclerView inside a SmartRefreshLayout, with an empty
 * view, from single_load_refresh_list_view. The first lazy load calls onInit from InitCallback,
 * and refresh and load-more gestures reach the subclass through OnRefreshLoadMoreListener.
 * Subclasses end each round with finishRefresh or finishLoadMore, and pass their adapter to
 * registerAdapterObserver so the empty view follows the list's content. Both the finish calls and
 * the empty-view check do nothing once the view is destroyed.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.InitCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseLoadAndRefreshFragment extends BaseLazyFragment implements InitCallback, OnRefreshLoadMoreListener {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    public View emptyView;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates and binds, so the bound fields are set only after it returns; initView
        // and setRefreshListener must come after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        setRefreshListener();
        return view;
    }

    @Override
    public void onLazyLoad() {
        onInit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_load_refresh_list_view;
    }

    public void initView(View view) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tells the RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    // A value of -1 marks that there is nothing more to load.
    protected void finishRefresh(long delayMillis) {
        // Guard needed because unbinding nulls refreshLayout after onDestroyView.
        if (!isViewDestroyed()) {
            refreshLayout.finishRefresh();
            // Refresh is finished in both branches; -1 also ends load-more with the no-more-data
            // state, e.g. after the last page, while any other value, 0 included, clears that
            // state and ends load-more as a success.
            if (delayMillis == -1) {
                refreshLayout.finishLoadMore(0, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * Only sets the no-more-data state; it does not call finishLoadMore on the layout.
     */
    public void finishLoadMore() {
        if (!isViewDestroyed()) {
            refreshLayout.setNoMoreData(true);
        }
    }

    public void registerAdapterObserver(RecyclerView.Adapter adapter) {
        // Every change notification the adapter sends leads to an empty-view check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int fromPosition, int toPosition) {
                super.onItemRangeRemoved(fromPosition, toPosition);
                updateEmptyView();
            }
        });
    }

    public void updateEmptyView() {
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getChildCount counts views the layout manager has laid out, not adapter items,
                // so the check runs 50 ms later, after layout has had a chance to happen.
                if (!isViewDestroyed() && layoutManager != null) {
                    // An adapter holding items whose views are not laid out yet reads as 0 here
                    // and shows the empty view.
                    int itemCount = layoutManager.getChildCount();
                    if (itemCount > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 50);
    }
}
