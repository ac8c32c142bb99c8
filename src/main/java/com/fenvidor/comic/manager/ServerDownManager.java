package com.fenvidor.comic.manager;

import android.text.TextUtils;

import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.util.UIUtils;

/**
 * The "server down" notice: while the service is (partly) unavailable the cloud config carries a
 * message for the users, which the home screen shows once when it opens.
 */
public final class ServerDownManager {

    /** Cloud config key of the notice; empty or absent while the service runs normally. */
    private static final String KEY_SERVER_DOWN_NOTICE = "server_down_notice_android";

    private ServerDownManager() {
    }

    /**
     * Shows the notice as a toast on every call while the config holds a non-empty message.
     * Nothing is shown when it is empty or absent.
     */
    public static void checkServerDown() {
        String notice = CloudController.getConfig(KEY_SERVER_DOWN_NOTICE);
        if (!TextUtils.isEmpty(notice)) {
            UIUtils.showToast(notice);
        }
    }
}
