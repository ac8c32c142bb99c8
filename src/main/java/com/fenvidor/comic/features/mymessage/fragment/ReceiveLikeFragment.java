package com.fenvidor.comic.features.mymessage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.features.mymessage.ReceiveLikeController;
import com.fenvidor.comic.features.mymessage.adapter.ReceiveLikeAdapter;
import com.fenvidor.comic.rest.model.ReceiveLike;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Page 1 of the messages: my comments that others liked, with the avatars of those users.
 */
public class ReceiveLikeFragment extends BaseFragment implements ILoadMoreListener<List<ReceiveLike>, Long>,
        OnRefreshLoadMoreListener {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View emptyView;

    private ReceiveLikeAdapter adapter;
    private ReceiveLikeController controller;

    public static ReceiveLikeFragment newInstance() {
        return new ReceiveLikeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiveLikeAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller = new ReceiveLikeController(this, this);
        controller.refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout.setNoMoreData(false);
        controller.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        controller.loadData();
    }

    @Override
    public void onSuccessWithArgs(List<ReceiveLike> data, Long since, Object... extras) {
        if (isViewDestroyed()) {
            return;
        }
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMoreResult(List<ReceiveLike> data, Long since) {
        if (!isViewDestroyed()) {
            adapter.addItems(data, true);
        }
    }

    @Override
    public void onSuccess(Long since) {
        if (isViewDestroyed()) {
            return;
        }
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        refreshLayout.setNoMoreData(since != null && since < 0);
    }

    @Override
    public void onLoadMore() {
        if (!isViewDestroyed()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
