/*
 * Shows a paged list of predictions in a pull-to-refresh layout, with a header view that shrinks
 * as the list scrolls. The first lazy load or a pull-to-refresh calls refreshData, which resets
 * the cursor and list and then calls loadData. Load-more calls loadData alone. nextSince holds the
 * paging cursor between requests, and -1 marks the end. The fragment stays registered on EventBus
 * from onCreateView until onDestroyView and forwards topic-subscription events to the adapter.
 */
package com.fenvidor.comic.features.nav1;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.PredictionResponse;
import com.fenvidor.comic.rest.model.PredictionItem;
import com.fenvidor.comic.ui.adapter.nav1.PredictionAdapter;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.view.DefaultRefreshHeader;
import com.fenvidor.comic.ui.view.EmptyView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PredictionFragment extends BaseLazyFragment
        implements OnRefreshLoadMoreListener {
    /**
     * Full header height in pixels at 120dp, for example 240px at a density of 2.
     */
    private static final int COLLAPSING_HEIGHT = UIUtils.dp2px(120f);
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_empty)
    EmptyView layoutEmpty;
    @BindView(R.id.layout_collapsing)
    View mCollapsingView;

    private PredictionAdapter adapter;
    private List<PredictionItem> items;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor: 0 requests from the start, a server-returned value continues the list, and -1
     * stops loading.
     */
    private long nextSince = 0;

    @Override
    public void onLazyLoad() {
        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_prediction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view is built and unregistered in onDestroyView, so registration
        // lasts exactly one view lifetime.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return view;
    }

    @Override
    protected void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        // The tracker switches to node 1028 only while Nav1Fragment reports page 0.
        if (isVisible && Nav1Fragment.currentPage == 0) {
            TrackRouterManger.getInstance().switchToNode(1028);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeTopicEvent event) {
        if (adapter != null) {
            adapter.onSubscribeTopicEvent(event);
        }
    }


    private void initViews() {
        DefaultRefreshHeader header = new DefaultRefreshHeader(getActivity());
        header.setPrimaryColor((Color.WHITE));
        mRefreshLayout.setRefreshHeader(header);
        layoutEmpty.setBackgroundColor(Color.TRANSPARENT);
        items = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setClipChildren(false);
        adapter = new PredictionAdapter();
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // shrink the collapsing header as the list scrolls
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View topView = layoutManager.findViewByPosition(0);
                int topOffset = 0;
                if (topView != null) {
                    topOffset = -topView.getTop();
                    if (topOffset < 0) {
                        topOffset = 0;
                    } else if (topOffset > COLLAPSING_HEIGHT) {
                        topOffset = COLLAPSING_HEIGHT;
                    }

                    ViewGroup.LayoutParams params = mCollapsingView.getLayoutParams();
                    // Layout params are only reset when the height actually changes, to avoid a
                    // layout pass on every scroll event.
                    if (COLLAPSING_HEIGHT - topOffset != params.height) {
                        params.height = COLLAPSING_HEIGHT - topOffset;
                        mCollapsingView.setLayoutParams(params);
                    }
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return UIUtils.getString(R.string.prediction);
    }

    private void refreshData() {
        // Resets the cursor, list, adapter type and no-more-data flag before loading, so a refresh
        // starts from the first page.
        nextSince = 0;
        items.clear();
        adapter.randomizeType();
        adapter.notifyDataSetChanged();
        mRefreshLayout.setNoMoreData(false);
        loadData();
    }

    private void loadData() {
        // A cursor of -1 marks the end, so the load-more is finished as having no more data and no
        // request is made.
        if (nextSince == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        APIRestClient.getInstance().loadPrediction(nextSince, new SimpleCallback<PredictionResponse>(getContext()) {
            @Override
            protected void onSuccess(PredictionResponse response) {
                // The callback can arrive after the fragment is no longer valid, so the views are
                // not touched in that case.
                if (UIUtils.isFragmentInvalid(PredictionFragment.this))
                    return;
                // The returned since becomes the next cursor, and the new predictions are
                // appended. The empty view shows only when the list is still empty.
                nextSince = response.getSince();
                Utility.addAll(items, response.getPredictions());
                adapter.setPredictionId(response.getSystemTime());
                adapter.notifyDataSetChanged();
                UIUtils.setVisibility(layoutEmpty, Utility.isEmpty((Collection) items) ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                if (UIUtils.isFragmentInvalid(PredictionFragment.this))
                    return;
                // Both refresh and load-more are ended with the same flag, because one callback
                // serves both kinds of request.
                mRefreshLayout.finishRefresh(responded);
                mRefreshLayout.finishLoadMore(responded);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //track
        BaseModel.create(EventType.VisitPreviewPage).track();
        refreshData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
