/*
 * Keeps the two tab dots in step with the server by running two self-rescheduling polls on the
 * main handler. refreshAll first shows the dot from the cached unread tip, then cancels any
 * pending polls and runs both at once. Unread counts reach the "me" dot through UnReadManager's
 * listener callback, and the update poll's response sets the "my comics" dot. Nothing shows until
 * setIndicatorHelper is called. unregister must be called when the activity goes away, because the
 * polls and the listener registration otherwise keep running.
 */
package com.fenvidor.comic.controller;

import android.os.Handler;
import android.os.Looper;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.eventbus.GetUpdateRemindEvent;
import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.rest.api.UpdateRemindResponse;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.home.TabIndicatorHelper;

/**
 * The red dots on the home screen's bottom tabs: the "me" tab (3) shows one while the signed-in
 * user has unread comments, likes or messages, and the "my comics" tab (2) one while a
 * subscribed comic has an update. Both are polled at the cloud config's intervals (seconds). A
 * tab's dot goes away when its page is visited.
 */
public class TabTipController implements UnReadManager.OnUnreadTipChangedListener {

    private static final int TAB_ME = 3;
    private static final int TAB_MY_COMICS = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable unreadPoll = new Runnable() {
        @Override
        public void run() {
            if (KKAccountManager.getInstance().isLoggedIn()) {
                UnReadManager.getInstance().refreshUnreadTip();
            }
            // Rescheduled whether or not the user is signed in, so the chain keeps running after
            // logout and resumes asking once signed in.
            handler.postDelayed(this, pollDelay("update_unread_messages_count_poll_time_android", 150));
        }
    };
    private final Runnable updateRemindPoll = new Runnable() {
        @Override
        public void run() {
            loadUpdateRemind();
            handler.postDelayed(this, pollDelay("update_remind_poll_time_android", 1800));
        }
    };

    /**
     * Used only to skip dot changes once the activity is finishing.
     */
    private final MainActivity activity;
    private TabIndicatorHelper indicatorHelper;

    public TabTipController(MainActivity activity) {
        this.activity = activity;
        UnReadManager.getInstance().addListener(this);
    }

    public void setIndicatorHelper(TabIndicatorHelper indicatorHelper) {
        this.indicatorHelper = indicatorHelper;
    }

    /**
     * Shows the dots for what is known now and asks the server for fresh unread counts.
     */
    public void refreshAll() {
        onUnreadTipChanged(UnReadManager.getInstance().getUnreadTip());
        // Removing pending runs first keeps a repeated refreshAll from starting a second chain of
        // each poll.
        handler.removeCallbacks(unreadPoll);
        handler.removeCallbacks(updateRemindPoll);
        unreadPoll.run();
        updateRemindPoll.run();
    }

    /**
     * The cloud value is in seconds and is floored at one second: a config of 0 or -5 gives 1000
     * ms, and the default 150 gives 150000 ms.
     */
    private static long pollDelay(String key, long defaultSeconds) {
        return Math.max(1, CloudController.getLongConfig(key, defaultSeconds)) * 1000L;
    }

    private void loadUpdateRemind() {
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            return;
        }
        APIRestClient.getInstance().loadUpdateRemind(new BackgroundCallback<UpdateRemindResponse>() {
            @Override
            protected void onSuccess(UpdateRemindResponse response) {
                // This only turns the "my comics" dot on; clearTip is what turns it off.
                if (!activity.isFinishing() && response.hasUpdate()) {
                    setTip(TAB_MY_COMICS, true);
                    new GetUpdateRemindEvent().post();
                }
            }
        });
    }

    @Override
    public void onUnreadTipChanged(UnreadTipResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        // For example, with a signed-in user and comment, like and message counts of 0, 0 and 2,
        // the dot shows; when signed out, it is hidden whatever the counts.
        boolean hasUnread = response != null && KKAccountManager.getInstance().isLoggedIn()
                && (response.getCommentUnReadCount() > 0 || response.getLikeUnReadCount() > 0
                || response.getMessageUnReadCount() > 0);
        setTip(TAB_ME, hasUnread);
    }

    public void clearTip(int tab) {
        setTip(tab, false);
    }

    public void onAccountAction(KKAccountManager.KKAccountAction action) {
        // Logout clears UnReadManager's stored counts; login restarts both polls at once for the
        // new account; other actions change nothing.
        if (action == KKAccountManager.KKAccountAction.REMOVE) {
            UnReadManager.getInstance().clear();
        } else if (action == KKAccountManager.KKAccountAction.ADD) {
            refreshAll();
        }
    }

    public void unregister() {
        handler.removeCallbacks(unreadPoll);
        handler.removeCallbacks(updateRemindPoll);
        UnReadManager.getInstance().removeListener(this);
    }

    private void setTip(int tab, boolean visible) {
        // Changes made before the helper is set are dropped, not queued.
        if (indicatorHelper != null) {
            indicatorHelper.setTabNew(tab, visible);
        }
    }
}
