package com.fenvidor.comic.features.nav4;

import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.util.UIUtils;

/**
 * Shows the number of unread comment replies, likes and notifications on the "My messages" entry
 * of the "Me" page.
 */
public class Nav4UnReadTipController implements UnReadManager.OnUnreadTipChangedListener {

    private Nav4Fragment fragment;
    /**
     * Cleared by unregisterListener, so an answer that arrives after the page's view is gone is
     * dropped.
     */
    private boolean listening = true;

    public Nav4UnReadTipController(Nav4Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows what is known now and asks UnReadManager for fresh counts (with the newest
     * notification already seen); later changes, e.g. after the message pages were read, arrive
     * through onUnreadTipChanged.
     */
    public void requestUnreadTips() {
        listening = true;
        UnReadManager.getInstance().addListener(this);
        showTips(UnReadManager.getInstance().getUnreadTip());
        UnReadManager.getInstance().refreshUnreadTip();
    }

    @Override
    public void onUnreadTipChanged(UnreadTipResponse response) {
        if (listening) {
            showTips(response);
        }
    }

    private void showTips(UnreadTipResponse response) {
        if (UIUtils.isFragmentInvalid(fragment) || fragment.myMessage == null) {
            return;
        }
        int count = 0;
        if (response != null) {
            count = response.getCommentUnReadCount() + response.getLikeUnReadCount()
                    + response.getMessageUnReadCount();
        }
        fragment.myMessage.setTipCount(count);
    }

    public void unregisterListener() {
        listening = false;
        UnReadManager.getInstance().removeListener(this);
    }
}
