package com.fenvidor.comic.controller;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.home.TabIndicatorHelper;

/**
 * The red dots on the home screen's bottom tabs: the "me" tab (3) shows one while the signed-in
 * user has unread comments, likes or messages. A tab's dot goes away when its page is visited.
 */
public class TabTipController implements UnReadManager.OnUnreadTipChangedListener {

    private static final int TAB_ME = 3;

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
        if (KKAccountManager.getInstance().isLoggedIn()) {
            UnReadManager.getInstance().refreshUnreadTip();
        }
    }

    @Override
    public void onUnreadTipChanged(UnreadTipResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        boolean hasUnread = response != null && KKAccountManager.getInstance().isLoggedIn()
                && (response.getCommentUnReadCount() > 0 || response.getLikeUnReadCount() > 0
                || response.getMessageUnReadCount() > 0);
        setTip(TAB_ME, hasUnread);
    }

    public void clearTip(int tab) {
        setTip(tab, false);
    }

    public void onAccountAction(KKAccountManager.KKAccountAction action) {
        if (action == KKAccountManager.KKAccountAction.REMOVE) {
            UnReadManager.getInstance().clear();
        } else if (action == KKAccountManager.KKAccountAction.ADD) {
            refreshAll();
        }
    }

    public void unregister() {
        UnReadManager.getInstance().removeListener(this);
    }

    private void setTip(int tab, boolean visible) {
        if (indicatorHelper != null) {
            indicatorHelper.setTabNew(tab, visible);
        }
    }
}
