/*
 * Shows toasts through CustomToast on the application context, so no activity is needed. One toast
 * shows a title and a hint; the other reports a subscribe or unsubscribe outcome with a success or
 * failure icon.
 */
package com.fenvidor.comic.util;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.ui.view.CustomToast;
import com.fenvidor.library.downloader.util.UIUtil;

public class ToastUtils {
    public static void showTitleHintToast(CharSequence title, CharSequence hint) {
        new CustomToast.Builder(XMApp.getInstance()).setContentLayout(R.layout.toast_accept_layout).setTextById(R.id.tv_title, title).setTextById(R.id.tv_hint, hint).setGravity(17).setDuration(0).build().show();
    }

    /**
     * subscribeResult chooses the icon and the success or failure wording, and subscribe chooses
     * subscribe or unsubscribe wording, giving four messages. For example, (false, true) shows
     * unsubscribe_success with the success icon.
     */
    public static void showSubscribeResultToast(boolean subscribe, boolean subscribeResult) {
        String subscribeHint;
        int iconId;
        if (subscribeResult) {
            iconId = R.drawable.ic_type_success;
            if (subscribe) {
                subscribeHint = UIUtils.getString(R.string.subscribe_success);
            } else {
                subscribeHint = UIUtils.getString(R.string.unsubscribe_success);
            }
        } else {
            iconId = R.drawable.ic_type_fail;
            if (subscribe) {
                subscribeHint = UIUtils.getString(R.string.subscribe_failure);
            } else {
                subscribeHint = UIUtil.getString(R.string.unsubscribe_failure);
            }
        }
        new CustomToast.Builder(XMApp.getInstance()).setContentLayout(R.layout.tip_dialog_layout).setTextById(R.id.text, subscribeHint).setImageResourceById(R.id.icon, iconId).setGravity(17).setDuration(0).build().show();
    }
}
