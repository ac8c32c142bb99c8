/*
 * Shows the purchased topics of the logged-in user. It asks a Nav32Controller to refresh or load
 * more, then draws the controller's topics through refreshContent, either replacing the list or
 * appending to it. Comic payments and account changes are only recorded in flags at first.
 * onVisible later reads those flags and chooses between resetting and refreshing the controller.
 * The pay listener is added in onCreateView and removed in onDestroyView, so it is bound to the
 * view's lifetime.
 */
package com.fenvidor.comic.features.nav3;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.pay.ComicPayManager;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.launch.LaunchTopicDetail;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav3.Nav32SubAdapter;
import com.fenvidor.comic.ui.adapter.nav3.Nav3SubAdapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.fenvidor.library.util.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class Nav32Fragment extends Nav3SubFragment implements ComicPayManager.OnComicPayListener {

    /**
     * Created lazily by getController, so always reach it through that method and never read the
     * field directly.
     */
    private Nav32Controller controller;
    private Nav32SubAdapter adapter;
    /**
     * The three flags are set by onAccountChanged and onComicsPaid, and are read and cleared in
     * onVisible.
     */
    private boolean accountAdded;
    private boolean accountRemoved;
    private boolean comicPaid;

    private Nav32Controller getController() {
        if (controller == null) {
            controller = new Nav32Controller(this);
        }
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The listener is removed again in onDestroyView, so payments are noted only while a view
        // exists.
        ComicPayManager.getInstance().addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        ComicPayManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected void showLoginPrompt() {
        super.showLoginPrompt();
        // Runs after super.showLoginPrompt, so this purchase-specific hint replaces the text set
        // by the base prompt.
        emptyView.setHintText(UIUtils.getString(R.string.hint_paid_login_view));
    }

    @Override
    protected String getPageTag() {
        // The same tag is passed to the adapter as its source tag when the adapter is built.
        return "AlreadyPurchased";
    }

    @Override
    public View getExceptView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Log.isLoggable()) {
            Log.log("Navigation", "Nav32Fragment#onActivityCreated, getUserVisibleHint: " + getUserVisibleHint());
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

    /**
     * @param append 是否为追加数据
     */
    public void refreshContent(boolean append) {
        // A logged-out user gets the login prompt and no list, whatever the value of append.
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        if (getController().hasTopics()) {
            showContent();
            // The first call that has topics builds the adapter, wires its click handlers and
            // attaches it. Later calls reuse that adapter.
            if (adapter == null) {
                adapter = new Nav32SubAdapter();
                adapter.setNavListener(new Nav3SubAdapter.OnNavSubAdapterListener() {
                    @Override
                    public void onImageClick(int position) {
                        // The callbacks may run after the adapter field is set, so the null check
                        // guards the position lookup.
                        if (adapter != null) {
                            Topic topic = adapter.getItem(position);
                            if (topic != null) {
                                LaunchTopicDetail.fromTopicId(topic.getId()).setTitle(topic.getTitle())
                                        .launch(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onItemClick(Topic topic, int position) {
                        if (topic != null) {
                            // Item and action clicks open the comic the user can continue reading,
                            // while image clicks open the topic page.
                            LaunchComicDetail.of(topic.getContinueReadComicId()).launch(getActivity());
                        }
                    }

                    @Override
                    public void onActionClick(int position) {
                        if (adapter != null) {
                            onItemClick(adapter.getItem(position), position);
                        }
                    }
                });
                adapter.setItems(getController().getTopics());
                adapter.setSourceTag(getPageTag());
                mRecyclerView.setAdapter(adapter);
            } else {
                // Appends the controller's topics and scrolls to the last row. For example, 10
                // rows plus 10 appended gives a count of 20, so the list scrolls to position 19.
                if (append) {
                    adapter.appendItems(getController().getTopics());
                    mRecyclerView.scrollToPosition((adapter.getItemCount() - 1));
                } else {
                    // Without append, the whole list is replaced and fully redrawn.
                    adapter.setItems(getController().getTopics());
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (Utility.isEmpty(adapter)) {
            showEmptyState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Log.isLoggable()) {
            Log.logParts("Navigation", "Nav32Fragment#onHiddenChanged, hidden: ", hidden);
        }
    }

    @Override
    protected void loadData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The layout manager is set before refreshContent can attach an adapter.
        mRecyclerView.setLayoutManager(layoutManager);
        // A logged-in user triggers a controller refresh. Otherwise refreshContent runs at once
        // and shows the login prompt.
        if (KKAccountManager.getInstance().isLoggedIn()) {
            getController().refresh();
        } else {
            refreshContent(false);
        }
    }

    @Override
    protected void onVisible() {
        // A removal takes priority over an add or a payment and resets the controller instead of
        // refreshing it.
        if (accountRemoved) {
            getController().reset();
            accountRemoved = false;
        } else if (accountAdded || comicPaid) {
            // Either a new account or a recorded payment leads to a single refresh.
            getController().refresh();
            accountAdded = false;
        }
        // comicPaid is cleared on every path, so a payment noted while a removal is pending gets
        // no refresh of its own.
        comicPaid = false;
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (visible) {
            // Each time the page becomes visible, the tracking node is switched and a visit event
            // is recorded.
            TrackRouterManger.getInstance().switchToNode(124);
            BaseModel.create(EventType.VisitAlreadyPurchased).track();
        }
        Log.log(tag, "onVisibleToUser: " + visible);
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        // ADD and REMOVE set one flag and clear the other. Any other action leaves both flags as
        // they are.
        if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
            accountAdded = true;
            accountRemoved = false;
        } else if (KKAccountManager.KKAccountAction.REMOVE.equals(action)) {
            accountRemoved = true;
            accountAdded = false;
        }
        // While the fragment is shown, the change is applied at once. Otherwise the flags wait for
        // the next onVisible.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onComicsPaid(List<Long> data) {
        // Only marks the payment. The refresh itself happens in onVisible.
        comicPaid = true;
    }
}
