/*
 * Shows a paged list of topics for the screen the hosting SecondLevelActivity launched, with
 * pull-to-refresh, load-more, subscribe-on-click and impression tracking. Setup and the first load
 * happen in onActivityCreated, and only if the fragment is visible at that moment. Pages of 20 are
 * fetched by a since cursor. Each response is appended to topics, and the returned cursor drives
 * the next request. Favourite flags are kept current by re-querying on login or logout and by
 * SubscribeTopicEvent from the event bus.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.features.tracker.listener.OnScrollStopListener;
import com.fenvidor.comic.launch.LaunchSecondLevel;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.FavoriteTopicListResponse;
import com.fenvidor.comic.rest.api.TopicListResponse;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.SecondLevelActivity;
import com.fenvidor.comic.ui.adapter.SecondLevelListAdapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondLevelListFragment extends BaseFragment
        implements KKAccountManager.KKAccountChangeListener, OnRefreshLoadMoreListener {
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_empty)
    View emptyView;
    private LaunchSecondLevel launcher;
    /**
     * This is the paging cursor. 0 requests the first page, -1 means no further pages, and any
     * other value is the since returned by the previous response.
     */
    private int nextSince = 0;
    private SubscribeController subscribeController;

    /**
     * This is created in onActivityCreated, and only when the fragment was visible then. Every
     * mutation of it is followed by an adapter notify.
     */
    private List<Topic> topics;
    private SecondLevelListAdapter adapter;
    private ViewImpHelper impHelper;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Unregistered in onDestroyView, so onEvent only receives events while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is not visible here, nothing below runs: no layout manager, list,
        // launcher, listeners or first load.
        if (getUserVisibleHint()) {
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            topics = new ArrayList<>();

            // With any other host, launcher stays null and loadTopics returns without requesting
            // anything.
            if (getActivity() instanceof SecondLevelActivity) {
                launcher = ((SecondLevelActivity) getActivity()).getLaunchParams();
            }

            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);

            // This is removed again in onDestroyView. Account changes lead to refreshFavourites.
            KKAccountManager.getInstance().addAccountChangeListener(this);
            loadTopics();
        }
    }

    /**
     * Builds the adapter on first data or reload. It needs launcher for the tracking name, topics
     * as its items and layoutManager for the impression helper, so it must not run before setup.
     */
    private void initAdapter() {
        adapter = new SecondLevelListAdapter();
        adapter.setItems(topics);
        adapter.setTrackName(launcher.getTitle());
        adapter.setListener(new SecondLevelListAdapter.OnSecondLevelAdapterListener() {
            @Override
            public void onItemClick(View view, Topic topic) {
                Router.fromActionType(3)
                        .withObject(topic)
                        .launch(getContext());
            }

            @Override
            public void onActionClick(final Topic topic, int position) {
                // Subscribing needs an account, so the task goes through the login gate before it
                // runs.
                WhenLoggedInTaskManager.getInstance()
                        .runWhenLoggedIn(getContext(), new WhenLoggedInTaskManager.Task() {
                            @Override
                            public void run() {
                                if (topic != null && !topic.isFavourite()) {
                                    //漫画添加到喜欢的时候才会生效
                                    //取消喜欢不会生效
                                    if (subscribeController == null) {
                                        subscribeController
                                                = new SubscribeController(getActivity(), null);
                                    }
                                    subscribeController.subscribeFromPage(
                                            topic, TrackRouterManger.getInstance().getCurrentPage());
                                }
                            }
                        }, "CurrencyList");
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The impression helper is attached after the adapter is on the view. It is created once
        // and then reused.
        adapter.setImpHelper(getViewImpHelper());
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            TrackRouterManger.getInstance().switchToNode(1011);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding flushes pending impressions. Showing again resets the helper's state and
        // rechecks, so items still on screen are counted again.
        if (hidden) {
            KKContentTracker.reportItemImpressions();
        } else {
            refreshImpression();
        }
    }

    private ViewImpHelper getViewImpHelper() {
        // Created lazily and cached. Each time scrolling stops, the collected impressions are
        // reported.
        if (impHelper == null) {
            impHelper = new ViewImpHelper(mRecyclerView, layoutManager);
            impHelper.setOnScrollStopListener(new OnScrollStopListener() {
                @Override
                public void onScrollStop() {
                    KKContentTracker.reportItemImpressions();
                }
            });
        }
        return impHelper;
    }

    /**
     * This is the pull-to-refresh path. It resets the cursor and list, clears the no-more-data
     * footer so load-more works again, then fetches the first page.
     */
    private void reload() {
        nextSince = 0;
        topics.clear();
        if (adapter == null) {
            initAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setNoMoreData(false);
        loadTopics();
    }

    /**
     * Shared by the first load, refresh and load-more. Each result is appended to topics, so pages
     * pile up in request order.
     */
    private void loadTopics() {
        if (launcher == null) {
            return;
        }
        // -1 means there is no more page to load
        if (nextSince == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Requests 20 topics starting at nextSince. The launcher's subtitle is formatted into the
        // action URL.
        APIRestClient.getInstance()
                .loadSecondLevelList(ActionModule.formatActionUrl(launcher.getSubtitle()),
                        nextSince, 20, new SimpleCallback<TopicListResponse>(getActivity()) {
                            @Override
                            protected void onLoadingChanged(boolean responded) {
                                // The response can arrive after the fragment's view is gone, so
                                // each callback checks validity before touching views.
                                if (UIUtils.isFragmentInvalid(SecondLevelListFragment.this)) {
                                    return;
                                }
                                // Both indicators are finished because the same request serves
                                // refresh and load-more. responded is passed as the success flag.
                                refreshLayout.finishRefresh(responded);
                                refreshLayout.finishLoadMore(responded);
                            }

                            @Override
                            protected void onSuccess(TopicListResponse topicListResponse) {
                                if (UIUtils.isFragmentInvalid(SecondLevelListFragment.this)) {
                                    return;
                                }

                                Utility.addAll(topics, topicListResponse.getTopicList());
                                updateEmptyState();
                                // Only after the first page are impressions reset and rechecked.
                                // The post defers this until the new rows have been laid out.
                                if (nextSince == 0) {
                                    mRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshImpression();
                                        }
                                    });
                                }
                                // The cursor is updated after the check above, so nextSince == 0
                                // still marks the first page there. For example, a response with
                                // since 20 makes the next load-more ask from 20. A response with
                                // since -1 makes it stop with no-more-data.
                                nextSince = topicListResponse.getSince();
                            }
                        });
    }

    /**
     * Re-fetches the favourite state for the ids of every loaded topic. Nothing is requested when
     * the list is empty.
     */
    private void refreshFavourites() {
        if (!Utility.isEmpty(topics)) {
            APIRestClient.getInstance()
                    .loadTopicFavouriteState(Topic.getIds(topics),
                            new SimpleCallback<FavoriteTopicListResponse>(getActivity()) {
                                @Override
                                protected void onSuccess(FavoriteTopicListResponse fvResponse) {
                                    applyFavourites(fvResponse.getTopicList());
                                }
                            });
        }
    }

    /**
     * Creates the adapter on the first successful load and otherwise just refreshes it. The empty
     * view shows only when no topics are loaded.
     */
    private void updateEmptyState() {
        if (adapter == null) {
            initAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(Utility.isEmpty(topics) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds an id-to-favourite map from the response, then sets each loaded topic's flag from
     * Utility.isTrue of its lookup. The lookup is null for ids absent from the response. For
     * example, response {5: true} with topics 5 and 7 sets topic 5 from true and topic 7 from
     * null. An empty or null response changes nothing.
     */
    private void applyFavourites(List<FavoriteTopicListResponse.FavoriteTopic> topicList) {
        if (Utility.size(topicList) > 0) {
            ArrayMap<Long, Boolean> temp = new ArrayMap<Long, Boolean>(Utility.size(topicList));
            for (FavoriteTopicListResponse.FavoriteTopic f : topicList) {
                if (f != null) {
                    temp.put(f.getId(), f.isFavourite());
                }
            }
            int count = Utility.size(topics);
            for (int i = 0; i < count; i++) {
                Topic t = topics.get(i);
                if (t != null) {
                    t.setFavourite(Utility.isTrue(temp.get(t.getId())));
                    // Each non-null row is notified whether or not its flag changed.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Does nothing until the impression helper exists, which happens when the adapter is first
     * built.
     */
    private void refreshImpression() {
        if (impHelper != null) {
            impHelper.resetStates();
            impHelper.checkImpressions();
            KKContentTracker.reportItemImpressions();
        }
    }

    @Override
    public void onDestroyView() {
        if (impHelper != null) {
            impHelper.detach();
        }
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadTopics();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        // Login and logout both change which topics count as favourites, so the state is
        // re-fetched. Other actions are ignored.
        switch (action) {
            case ADD:
            case REMOVE:
                refreshFavourites();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeTopicEvent evt) {
        if (UIUtils.isFragmentInvalid(this) || evt == null) {
            return;
        }

        if (!evt.isChecked()) {
            return;
        }

        // Sets the flag to the event's subscribe state on the first loaded topic whose id the
        // event contains, then stops.
        int count = Utility.size(topics);
        for (int i = 0; i < count; i++) {
            Topic t = topics.get(i);
            if (t != null && evt.containsTopicId(t.getId())) {
                t.setFavourite(evt.isSubscribe());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
