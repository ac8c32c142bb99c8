package com.fenvidor.comic.features.mymessage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.features.comment.controller.LikeController;
import com.fenvidor.comic.features.mymessage.MyCommentMessageController;
import com.fenvidor.comic.features.mymessage.adapter.CommentMessageAdapter;
import com.fenvidor.comic.launch.LaunchComment;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Page 0 of the messages: replies to my comments, or the comments I sent, switched by the header
 * tabs of the list.
 */
public class CommentMessageFragment extends BaseFragment implements ILoadMoreListener<List<Comment>, Long>,
        OnRefreshLoadMoreListener, CommentMessageAdapter.OnHeaderClickListener, OnRecyclerViewItemClickListener<Comment> {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private CommentMessageAdapter adapter;
    private MyCommentMessageController controller;

    public static CommentMessageFragment newInstance() {
        return new CommentMessageFragment();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentMessageAdapter();
        adapter.setHeaderClickListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter.setLikeController(new LikeController(getActivity()));
        controller = new MyCommentMessageController(this, this);
        controller.refresh(isReplyTab());
    }

    /**
     * True while the header shows the replies to me rather than my own comments.
     */
    public boolean isReplyTab() {
        return adapter == null || adapter.isReplyMode();
    }

    @Override
    public void onHeaderSelected(boolean isReplyMode) {
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(false);
        controller.refresh(isReplyMode);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout.setNoMoreData(false);
        controller.refresh(isReplyTab());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        controller.loadMore(isReplyTab());
    }

    @Override
    public void onSuccessWithArgs(List<Comment> data, Long since, Object... extras) {
        if (isViewDestroyed()) {
            return;
        }
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreResult(List<Comment> data, Long since) {
        if (isViewDestroyed()) {
            return;
        }
        // Rows sit one below their item index because of the header, so the whole list is redrawn.
        adapter.addItems(data, false);
        adapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(Comment comment, Object... extra) {
        if (comment != null && getActivity() != null) {
            LaunchComment.create().setComment(comment).setSource("MyMessage").launch(getActivity());
        }
    }
}
