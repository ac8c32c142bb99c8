/*
 * Pages the notification list for NotificationFragment into a NotificationAdapter given the
 * controller's messages list. Each response is appended to that list, followed by
 * notifyDataSetChanged. since is 0 for the first page and -1 once the server has no more. reset
 * clears the list and reloads from the start. Each response also records the server's max since in
 * UnReadManager, and the first page refreshes the unread tip.
 */
package com.fenvidor.comic.features.mymessage;

import android.view.View;

import com.fenvidor.comic.features.mymessage.adapter.NotificationAdapter;
import com.fenvidor.comic.features.mymessage.fragment.NotificationFragment;
import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.MessageListResponse;
import com.fenvidor.comic.rest.model.Message;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NotificationController {
    private NotificationFragment fragment;
    private NotificationAdapter adapter;
    private long since;
    private List<Message> messages;

    public NotificationController(NotificationFragment fragment) {
        this.fragment = fragment;
        adapter = new NotificationAdapter();
        messages = new ArrayList<>();
        adapter.setItems(messages);
        // The fragment's recyclerView must already be bound when this controller is constructed.
        this.fragment.recyclerView.setAdapter(adapter);
    }

    public void reset() {
        since = 0;
        messages.clear();
        adapter.notifyDataSetChanged();
        // Load-more is re-enabled before the first page is requested, undoing an earlier
        // no-more-data state.
        fragment.refreshLayout.setNoMoreData(false);
        loadNotifications();
    }

    public void loadNotifications() {
        // Only exactly -1 stops loading; that call just marks the footer as having no more data.
        if (since == -1) {
            fragment.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        APIRestClient.getInstance().loadMessageList(UnReadManager.getInstance().getAppActiveTime(),
                since, 20, new SimpleCallback<MessageListResponse>(fragment.getActivity()) {
                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        if (!UIUtils.isFragmentInvalid(fragment)) {
                            // Both indicators are finished, whichever one started the request,
                            // with the responded flag passed to each.
                            fragment.refreshLayout.finishRefresh(responded);
                            fragment.refreshLayout.finishLoadMore(responded);
                        }
                    }

                    @Override
                    protected void onSuccess(MessageListResponse response) {
                        if (!UIUtils.isFragmentInvalid(fragment)) {
                            UnReadManager.getInstance().setMessageNotificationMaxSince(response.getMaxSince());
                            // This is checked before since is overwritten, so the unread tip is
                            // refreshed only for a first-page response.
                            if (since == 0) {
                                UnReadManager.getInstance().refreshUnreadTip();
                            }
                            since = response.getSince();
                            Utility.addAll(messages, response.getMessages());
                            adapter.notifyDataSetChanged();
                            //update empty view
                            fragment.emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
