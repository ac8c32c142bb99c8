package com.fenvidor.comic.features.nav4;

import com.fenvidor.comic.manager.UnReadManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.api.UnreadTipResponse;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;

/**
 * Shows the number of unread comment replies, likes and notifications on the "My messages" entry
 * of the "Me" page.
 */
public class Nav4UnReadTipController {

    private Nav4Fragment fragment;
    /**
     * Cleared by unregisterListener, so an answer that arrives after the page's view is gone is
     * dropped.
     */
    private boolean listening = true;

    // The badge is a hint: request errors are not shown.
    private RetrofitErrorUtil.Interceptor interceptor = new RetrofitErrorUtil.Interceptor() {
        @Override
        public boolean intercept(int code, String message) {
            return true;
        }
    };

    public Nav4UnReadTipController(Nav4Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestUnreadTips() {
        listening = true;
        showTips(UnReadManager.getInstance().getUnreadTip());
        long activeTime = UnReadManager.getInstance().getAppActiveTime();
        APIRestClient.getInstance().loadUnreadTip(activeTime, activeTime,
                new InterceptorCallback<UnreadTipResponse>(fragment.getActivity(), interceptor) {
                    @Override
                    protected void onSuccess(UnreadTipResponse response) {
                        if (listening) {
                            showTips(response);
                        }
                    }
                });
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
    }
}
