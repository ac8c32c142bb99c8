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
        // The base class binds the views, so initView and the listener must run after super.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        setRefreshListener();
        return view;
    }

    @Override
    public void onLazyLoad() {
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_load_refresh_list_view;
    }

    public void initView(View view) {
        refreshLayout.b(true);
        refreshLayout.a(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.b(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener() {
        refreshLayout.a(this);
    }

    // A value of -1 marks that there is nothing more to load.
    protected void finishRefresh(long delayMillis) {
        if (!isViewDestroyed()) {
            refreshLayout.g();
            // With -1 the refresh ends marking no more data; any other value, including zero,
            // re-enables load-more.
            if (delayMillis == -1) {
                refreshLayout.a(0, true, true);
            } else {
                refreshLayout.e(false);
                refreshLayout.g(true);
            }
        }
    }

    public void finishLoadMore() {
        if (!isViewDestroyed()) {
            refreshLayout.e(true);
        }
    }

    public void registerAdapterObserver(RecyclerView.Adapter adapter) {
        adapter.a(new RecyclerView.AdapterDataObserver() {
            @Override
            public void a() {
                super.a();
                // Every adapter change reschedules the check, so a burst of changes posts several
                // delayed checks.
                updateEmptyView();
            }

            @Override
            public void a(int positionStart, int itemCount) {
                super.a(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void a(int positionStart, int itemCount, Object payload) {
                super.a(positionStart, itemCount, payload);
                updateEmptyView();
            }

            @Override
            public void b(int positionStart, int itemCount) {
                super.b(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void c(int fromPosition, int toPosition) {
                super.c(fromPosition, toPosition);
                updateEmptyView();
            }
        });
    }

    public void updateEmptyView() {
        // The 50 ms delay lets the layout manager catch up with the adapter before its item count
        // is read.
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted task can outlive the view, so it checks destruction and the layout
                // manager before touching emptyView.
                if (!isViewDestroyed() && layoutManager != null) {
                    int itemCount = layoutManager.z();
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
