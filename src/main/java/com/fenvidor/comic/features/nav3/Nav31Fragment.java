/*
 * Shows the signed-in user's subscribed topics as a three-column grid and keeps it current as the
 * account, subscriptions and read state change. Nav31Controller fetches the pages and calls
 * refreshContent after every outcome. refreshContent then builds, replaces or appends the adapter
 * items, or shows the empty state or the login prompt. Account changes, subscribe events and read
 * events set flags and call onVisible when the fragment is not hidden, and onVisible decides
 * whether to reset, refresh or do nothing. A tap on a topic opens its last-read comic, and a long
 * press offers to unsubscribe.
 */
package com.fenvidor.comic.features.nav3;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.eventbus.ReadComicEvent;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.topic.SubscribeController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.model.LatestComic;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.storage.UserSharedPrefUtils;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.adapter.nav3.Nav31SubAdapter;
import com.fenvidor.comic.ui.dialog.CustomDialog;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.ui.view.nav3.UnSubscribeGuideView;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.util.log.Log;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Nav31Fragment extends Nav3SubFragment {

    /**
     * Static flag: onVisibleToUser sets it to true while this tab is visible and to false
     * otherwise.
     */
    public static boolean subscribeTabShown = false;

    private Nav31Controller controller;
    private Nav31SubAdapter adapter;
    /**
     * Set by an account add, a checked subscribe event or a read event that the adapter matches.
     * Cleared at the end of every onVisible.
     */
    private boolean needsRefresh;
    /**
     * True while no account is signed in. onVisible then resets instead of requesting.
     */
    private boolean notLoggedIn;

    /**
     * Created on first use and then reused, so the cursor and the last response survive across
     * refreshes.
     */
    private Nav31Controller getController() {
        if (controller == null) {
            controller = new Nav31Controller(this);
        }
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so both onEvent handlers run only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void showLoginPrompt() {
        super.showLoginPrompt();
        // After the base login prompt is shown, its hint is replaced with subscription-specific
        // text.
        emptyView.setHintText(UIUtils.getString(R.string.hint_subscribe_login_view));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Log.isEnabled()) {
            Log.logMessage("Navigation", "Nav31Fragment#onActivityCreated, getUserVisibleHint: " + getUserVisibleHint());
        }
    }

    /**
     * Called by the controller after each request, with append true for load more. When logged in
     * with topics, the first call creates the adapter, load more appends and a refresh replaces
     * the items. When logged in without topics, an empty or failed load more keeps the items
     * already shown, and any other case shows the empty state. When logged out, the login prompt
     * is shown.
     */
    public void refreshContent(boolean append) {
        if (KKAccountManager.getInstance().isLoggedIn()) {
            if (getController().hasTopics()) {
                showContent();
                if (adapter == null) {
                    adapter = new Nav31SubAdapter();
                    adapter.setListener(new Nav31SubAdapter.Nav31Listener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (adapter != null) {
                                final Topic topic = (Topic) adapter.getItem(pos);
                                if (topic != null) {
                                    // The topic's reading history loads asynchronously, and the
                                    // callback result is cast to TopicHistoryModel.
                                    TopicHistoryModel.loadAsync(topic.getId(), new UIDaoCallback() {
                                        @Override
                                        public void onCallback(Object t) {
                                            onHistoryLoaded((TopicHistoryModel)t);
                                        }

                                        public void onHistoryLoaded(TopicHistoryModel model) {
                                            // Target priority: the comic from the reading history,
                                            // then the topic's latest comic, then the topic detail
                                            // page. An id of 0 or less at a step falls through to
                                            // the next one.
                                            if (model != null
                                                    && model.comicId > 0) {
                                                LaunchComicDetail.of(model.comicId)
                                                        .setDetailType(0)
                                                        .launch(getActivity());
                                            } else {
                                                LatestComic latestComic = topic.getLatestComic();
                                                if (latestComic != null && latestComic.getId() > 0) {
                                                    LaunchComicDetail.of(latestComic.getId())
                                                            .setDetailType(0)
                                                            .launch(getActivity());
                                                } else {
                                                    LaunchTopicDetail.fromTopicId(topic.getId())
                                                            .setTitle(topic.getTitle())
                                                            .launch(getActivity());
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onItemLongClick(int pos) {
                            if (adapter != null) {
                                Topic topic = (Topic) adapter.getItem(pos);
                                confirmUnsubscribe(topic);
                            }
                        }
                    });
                    // The first adapter gets its listener and the first page before it is attached
                    // to the list.
                    adapter.setItems(getController().getTopics());
                    adapter.setPageTag(getPageTag());
                    mRecyclerView.setAdapter(adapter);
                } else if (append) {
                    adapter.appendItems(getController().getTopics());
                    // After an append, the list scrolls to its last item.
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    adapter.setItems(getController().getTopics());
                    adapter.notifyDataSetChanged();
                }
                showUnsubscribeGuide();
            } else {
                // A load more that returns no topics keeps the items already shown instead of
                // switching to the empty state.
                if (!Utility.isEmpty(adapter) && append) {
                    showContent();
                } else {
                    showEmptyState();
                }
            }
        } else {
            showLoginPrompt();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getController().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getController().refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Log.isEnabled()) {
            Log.logParts("Navigation", "Nav31Fragment#onHiddenChanged, hidden: ", hidden);
        }
    }

    @Override
    protected void loadData() {
        // Sets up the list with 12dp side padding that content may scroll into, 3 columns and 8dp
        // spacing. It then requests topics or, when logged out, shows the login prompt.
        int padding = UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                3));
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                       3,
                        UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp), false);
        mRecyclerView.addItemDecoration(decoration);
        if (KKAccountManager.getInstance().isLoggedIn()) {
            notLoggedIn = false;
            getController().refresh();
        } else {
            notLoggedIn = true;
            refreshContent(false);
        }
    }

    @Override
    protected void onVisible() {
        // When logged out, reset clears the data and redraws, which shows the login prompt. When
        // logged in, the first page is requested only if flagged or if no topics are held. For
        // example, returning to a tab that already has topics, with no events since, requests
        // nothing.
        if (notLoggedIn) {
            getController().reset();
        } else if (needsRefresh || !getController().hasTopics()) {
            getController().refresh();
        }
        this.needsRefresh = false;
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        // Any other action leaves both flags unchanged but still runs onVisible if the fragment is
        // shown.
        if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
            needsRefresh = true;
            notLoggedIn = false;
        } else if (KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
            notLoggedIn = true;
            needsRefresh = false;
        }
        // While hidden, the flags stay set and are acted on at the next onVisible.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        Nav31Fragment.subscribeTabShown = visible;
        if (visible) {
            // Each time the tab becomes visible, it checks the guide, switches the tracking node
            // and records a visit. Inside MainActivity it also hides the bubble layout.
            showUnsubscribeGuide();
            TrackRouterManger.getInstance().switchToNode(121);
            BaseModel.create(EventType.VisitMySubscribe).track();
            if (getActivity() instanceof MainActivity) {
                UIUtils.setVisibility(((MainActivity) getActivity())
                        .bubbleLayout, View.GONE);
                ((MainActivity) getActivity()).showTabTip(2);
            }
        }
    }

    private void showUnsubscribeGuide() {
        // The guide appears only when the tab is visible, the user is logged in, topics exist and
        // the stored flag is not yet set. The flag is stored right after showing, so the guide
        // appears once.
        if (userVisible
                && KKAccountManager.getInstance().isLoggedIn()
                && getController().hasTopics()
                && !DefaultSharePrefUtils.getBoolean("key_show_unsubscribe_guide", false)) {
            final CustomDialog.Builder builder =
                    CustomDialog.Builder.create(getActivity(),
                            new UnSubscribeGuideView(getActivity()))
                            .setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setCanceledOnTouchOutside(true)
                            .setGravity(Gravity.CENTER);
            // A tap on the guide content dismisses it, and a touch outside cancels it as well.
            builder.getDialog().getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            builder.show();
            DefaultSharePrefUtils.putBoolean("key_show_unsubscribe_guide", true);
        }
    }

    private void confirmUnsubscribe(final Topic topic) {
        DialogUtils.showDoubleConfirmDialog(getActivity(),
                UIUtils.getString(R.string.dialog_unsubscribe_title),
                UIUtils.getString(R.string.cancel),
                UIUtils.getString(R.string.ok),
                new OnDoubleConfirmListener() {
            @Override
            public void onCancel() {
                // do nothing
            }

            @Override
            public void onConfirm() {
                // Unsubscribing happens only on confirm; cancel leaves the topic subscribed.
                new SubscribeController(getActivity(), null).unsubscribe(topic);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeTopicEvent event) {
        if (!UIUtils.isFragmentInvalid(this) && event != null) {
            // Only events whose isChecked is true mark the list for refresh; all others are
            // ignored.
            if (event.isChecked()) {
                this.needsRefresh = true;
                if (!isHidden()) {
                    onVisible();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadComicEvent event) {
        // A read event triggers a refresh only when the adapter has items and its hasNewTopic
        // matches the event's topic id.
        if (event != null && !UIUtils.isFragmentInvalid(this)
                && !Utility.isEmpty(adapter) && adapter.hasNewTopic(event.getTopicId())) {
            this.needsRefresh = true;
            if (!isHidden()) {
                onVisible();
            }
        }
    }

    @Override
    public View getExceptView() {
        // Returns null once key_first_subscribe is stored as true. Otherwise it looks the view up
        // by this class's simple name.
        return UserSharedPrefUtils.getBoolean("key_first_subscribe")
                ? null
                : getExceptView(getClass().getSimpleName());
    }

    @Override
    protected String getPageTag() {
        return "Collection";
    }
}
