/*
 * Shows the comment list for one comic: hot comment floors are fetched first, then the main list
 * is refreshed, and the hot floors are put in front of the first page. loadData reads the title
 * count and target id from the arguments, builds the list controller and starts the hot fetch. The
 * fetch's callback always calls controller.refresh, whose results come back through the
 * ILoadMoreListener methods. Pull-to-refresh repeats the hot fetch and then the refresh, while
 * load-more goes straight to the controller and appends. The floors field and the inherited
 * targetId are shared between these steps, and like events from the event bus patch the matching
 * root comment in place.
 */
package com.fenvidor.comic.features.comment.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comment.CommentActivity;
import com.fenvidor.comic.features.comment.adapter.CommentAdapter;
import com.fenvidor.comic.features.comment.adapter.CommentListAdapter;
import com.fenvidor.comic.features.comment.controller.CommentHotController;
import com.fenvidor.comic.features.comment.controller.CommentListController;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends CommentFragment implements ILoadMoreListener<List<CommentFloorList>, Long> {
    public static final String TAG = CommentListFragment.class.getSimpleName();
    /**
     * Hot floors from the last fetch that returned errorCode 1. Any other code leaves the previous
     * hot floors in place, so they are still put in front of the next first page.
     */
    private List<CommentFloorList> floors;
    private CommentListController controller;
    private CommentListAdapter listAdapter;
    private CommentHotController hotController;

    public CommentListFragment() {
    }

    /**
     * Both values are read back by loadData. title_num only fills the title text, and target_id
     * selects whose comments are loaded.
     */
    public static CommentListFragment newInstance(long titleNum, long targetId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putLong("title_num", titleNum);
        args.putLong("target_id", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTargetType() {
        return "comic";
    }

    @Override
    public String getLoginSource() {
        return "CommentPage";
    }

    @Override
    public CommentAdapter getAdapter() {
        return this.listAdapter;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.back.setImageResource(R.drawable.ic_close_black);
        this.listAdapter = new CommentListAdapter(getActivity());
        // A tapped floor opens its reply list through the host activity, which the cast requires
        // to be a CommentActivity. The tap is ignored once the activity is invalid.
        this.listAdapter.setFloorClickListener(new OnViewClickListener<CommentFloorList>() {
            @Override
            public void onViewClick(CommentFloorList floorList, Object... params) {
                if (!UIUtils.isActivityInvalid(CommentListFragment.this.getActivity())) {
                    ((CommentActivity) CommentListFragment.this.getActivity()).showFloorList(floorList);
                }

            }
        });
        // The empty view is recomputed on a full change, an insertion or a removal. Updates that
        // only change items in place do not trigger it.
        this.listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                CommentListFragment.this.updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                CommentListFragment.this.updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                CommentListFragment.this.updateEmptyView();
            }
        });
        this.recyclerView.setAdapter(this.listAdapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        Bundle extras = this.getArguments();
        if (extras != null) {
            // With no title_num argument, the title is formatted with 0.
            this.title.setText(UIUtils.formatString(R.string.comment_title, new Object[]{extras.getLong("title_num", 0)}));
            this.targetId = extras.getLong("target_id", 0);
        }

        // The controller must exist before requireLogin runs, because the hot-comment callback
        // calls controller.refresh. Each loadData builds a fresh controller for the current
        // targetId.
        this.controller = new CommentListController(this.getActivity(), this.targetId, this);
        this.requireLogin();
    }

    private void requireLogin() {
        // Created once and reused on every refresh.
        if (this.hotController == null) {
            this.hotController = new CommentHotController();
        }

        // Fetches the hot floors, then refreshes the main list, so hot and regular comments come
        // back in that order.
        this.hotController.loadHotComments(this.getActivity(), this.targetId, new IBaseListener<List<CommentFloorList>, Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
            }

            @Override
            public void onSuccessWithArgs(List<CommentFloorList> result, Integer errorCode, Object... params) {
                if (errorCode == 1) {
                    CommentListFragment.this.floors = result;
                }

                // Runs whatever the errorCode is, so the main list still loads when the hot fetch
                // fails.
                CommentListFragment.this.controller.refresh();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.controller.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the hot fetch too, so the hot floors are reloaded before
        // the list.
        this.requireLogin();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onSuccessWithArgs(List<CommentFloorList> data, Long moreType, Object... extras) {
        if (!UIUtils.isFragmentInvalid(this)) {
            this.updateCount(extras);
            this.finishRefresh(moreType);
            if (Utility.isEmpty(this.floors)) {
                this.listAdapter.setItems(data);
            } else {
                // Copying keeps floors unchanged. Appending to floors itself would make the hot
                // list grow by one page on every refresh.
                List<CommentFloorList> items = new ArrayList<>(this.floors);
                items.addAll(data);
                this.listAdapter.setItems(items);
            }

            // A full change also reaches the observer's onChanged and so updates the empty view.
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(List<CommentFloorList> data, Long moreType) {
        if (!UIUtils.isFragmentInvalid(this)) {
            this.finishRefresh(moreType);
            this.listAdapter.addItems(data, true);
        }
    }

    @Override
    public void onSuccess(Long moreType) {
        // Only ends the refresh or load-more indicator, and the items stay as they were.
        if (!UIUtils.isFragmentInvalid(this)) {
            this.finishRefresh(moreType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeEvent event) {
        if (TextUtils.equals(event.type, "comment")) {
            List<CommentFloorList> data = this.listAdapter.getItems();
            // The position must be in range and the root's id must match the event, so a shifted
            // list never gets the like applied to the wrong floor.
            if (Utility.size(data) > event.position) {
                CommentFloorList floor = Utility.getOrNull(data, event.position);
                if (floor != null && floor.getRoot() != null) {
                    Comment root = floor.getRoot();
                    if (root.getId() == event.commentId) {
                        root.setLiked(event.liked);
                        // The like count is taken from the event's targetId field.
                        root.setLikesCount(event.targetId);
                        floor.setRoot(root);
                        data.set(event.position, floor);
                    }
                }
            }
        }

    }

    @Override
    public void insertComment(Comment item) {
        if (item != null) {
            // A new top-level comment is wrapped as the root of a new floor and placed at index 0,
            // above the hot floors.
            CommentFloorList floor = new CommentFloorList();
            floor.setRoot(item);
            this.listAdapter.insertItem(floor, 0, true);
        }
    }
}
