/*
 * Shows the user's recently read topics. Nav33Controller supplies full pages through showTopics
 * and further pages through appendTopics. A clear-history action deletes all local history rows
 * after a confirmation dialog. A tip banner appears for logged-in users, checked once per day,
 * when task 202 reports status 0. Closing the banner, or a refresh event for task 202, hides it
 * and stamps the time. EventBus registration is tied to the view's lifetime.
 */
package com.fenvidor.comic.features.nav3;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.ui.adapter.nav3.Nav33SubAdapter;
import com.fenvidor.comic.ui.adapter.nav3.Nav3SubAdapter;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.util.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近在读
 */
public class Nav33Fragment extends Nav3SubFragment {

    /**
     * Package-visible, and built lazily by getController.
     */
    Nav33Controller controller;
    private View tipsView;
    private View closeView;

    private Nav33Controller getController() {
        if (controller == null) {
            controller = new Nav33Controller(this);
        }
        return controller;
    }

    private Nav33SubAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before EventBus registration, because onEvent may call hideTip, which
        // uses tipsView.
        bindViews(view);
        EventBus.getDefault().register(this);
        return view;
    }

    private void bindViews(View view) {
        tipsView = view.findViewById(R.id.tips_content);
        closeView = view.findViewById(R.id.close);
        // Closing the tip hides it and, when logged in, stamps the time so checkTaskTip skips the
        // fetch for the rest of that day.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
            }
        });
    }

    @Override
    protected String getPageTag() {
        return "RecentReading";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Log.isLoggable()) {
            Log.log("Navigation", "Nav33Fragment#onActivityCreated, getUserVisibleHint: " + getUserVisibleHint());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getController().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getController().reload();
    }

    @Override
    public View getExceptView() {
        // Returns null when logged out. Otherwise the base lookup is keyed by this class's simple
        // name.
        return !KKAccountManager.getInstance().isLoggedIn() ? null : getExceptView(getClass().getSimpleName());
    }

    public void showTopics(List<Topic> topics) {
        // An empty or null list keeps any rows already shown. The empty state appears only if the
        // adapter holds nothing.
        if (Utility.isEmpty((Collection<?>) topics)) {
            if (Utility.isEmpty(adapter)) {
                showEmptyState();
            }
        } else {
            showContent();
            // The first non-empty list builds the adapter with its click and clear-history
            // handlers, then attaches it.
            if (adapter == null) {
                adapter = new Nav33SubAdapter();
                adapter.setNavListener(new Nav3SubAdapter.OnNavSubAdapterListener() {
                    @Override
                    public void onImageClick(int position) {
                        if (adapter != null) {
                            Topic topic = adapter.getTopic(position);
                            if (topic != null) {
                                LaunchTopicDetail.fromTopicId(topic.getId()).setTitle(topic.getTitle())
                                        .launch(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onItemClick(Topic topic, int position) {
                        if (topic != null) {
                            // Item and action clicks open the comic to continue reading, while
                            // image clicks open the topic page.
                            LaunchComicDetail.of(topic.getContinueReadComicId()).launch(getActivity());
                        }
                    }

                    @Override
                    public void onActionClick(int position) {
                        if (adapter != null) {
                            onItemClick(adapter.getTopic(position), position);
                        }
                    }
                });
                adapter.setClearHistoryListener(new Nav33SubAdapter.OnClearHistoryListener() {
                    @Override
                    public void onClearHistory() {
                        DialogUtils
                                .showDoubleConfirmDialog(
                                        getActivity(),
                                        UIUtils.getString(R.string.ensure_clear_recently_history),
                                        UIUtils.getString(R.string.cancel),
                                        UIUtils.getString(R.string.clear),
                                        new OnDoubleConfirmListener() {
                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onConfirm() {
                                                // On confirm, every local history row is deleted,
                                                // then the adapter is emptied and redrawn before the
                                                // empty state is shown.
                                                TopicHistoryModel.deleteAll();
                                                adapter.clearItems();
                                                adapter.notifyDataSetChanged();
                                                showEmptyState();
                                            }
                                        });
                    }
                });
                adapter.setItems(topics);
                adapter.setSourceTag(getPageTag());
                mRecyclerView.setAdapter(adapter);
            } else {
                // Later full pages replace the adapter's items.
                adapter.setItems(topics);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void appendTopics(List<Topic> topics) {
        // An append before any adapter exists falls back to showTopics, which builds the adapter.
        if (adapter == null) {
            showTopics(topics);
        } else {
            adapter.appendItems(topics);
            // After appending, the list scrolls to the last row, at position count minus one.
            mRecyclerView.scrollToPosition((adapter.getItemCount() - 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Log.isLoggable()) {
            Log.logParts("Navigation", "Nav33Fragment#onHiddenChanged, hidden: ", hidden);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The layout manager is set before reload, so it is in place when showTopics attaches the
        // adapter.
        getController().reload();
    }

    @Override
    protected void onVisible() {
        // The history is reloaded only when the adapter shows nothing, so returning to a filled
        // page does not fetch again.
        if (Utility.isEmpty(adapter)) {
            getController().reload();
        }
        // An account change only redraws the existing rows and then clears both flags. It does not
        // reload the list.
        if (accountAdded || accountRemoved) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            accountAdded = false;
            accountRemoved = false;
        }
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (visible) {
            TrackRouterManger.getInstance().switchToNode(122);
            BaseModel.create(EventType.VisitRecentReading).track();
            // Each time the page becomes visible, it checks again whether the tip should be shown.
            checkTaskTip();
        }
        if (Log.isLoggable()) {
            Log.logParts(tag, "onVisibleToUser, isVisibleToUser: ", visible);
        }
    }

    /**
     * Set by onAccountChanged and consumed by onVisible.
     */
    private boolean accountRemoved;
    private boolean accountAdded;

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
            accountAdded = true;
            accountRemoved = false;
        } else if (KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
            accountRemoved = true;
            accountAdded = false;
        }
        if (!isHidden()) {
            onVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefreshTaskEvent event) {
        Log.log(tag, event.getClass().getSimpleName() + event.taskId);
        // Delivered on the main thread, where the tip view can be changed. Only task 202 hides the
        // tip.
        if (event.taskId == 202L) {
            hideTip();
        }
    }

    private void checkTaskTip() {
        // The task is fetched only for a logged-in user whose last tip stamp is not from today.
        // Any other case hides the tip.
        if (KKAccountManager.getInstance().isLoggedIn() && !DateUtils.isSameDay(PreferencesStorageUtils.getMineTopicTipsTime(),
                System.currentTimeMillis())) {
            fetchTaskStatus();
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void hideTip() {
        if (KKAccountManager.getInstance().isLoggedIn()) {
            // The time is stamped only when logged in, but the tip is hidden either way.
            PreferencesStorageUtils.setMineTopicTipsTime();
        }
        tipsView.setVisibility(View.GONE);
    }

    private void fetchTaskStatus() {
        TaskController.create(getActivity())
                .queryTask(202L, true, new TaskController.Nav3TaskCallback() {
                    @Override
                    public void onTaskResult(TaskItem task) {
                        if (null != task) {
                            // Status 0 shows the tip and any other status hides it. A null task
                            // leaves the tip as it was.
                            if (task.getStatus() == 0) {
                                tipsView.setVisibility(View.VISIBLE);
                            } else {
                                tipsView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

}
