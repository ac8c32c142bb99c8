package com.fenvidor.comic.manager;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.UnreadTipResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest unread counts of the message centre (replies, likes, notifications) and the
 * newest notification already seen, and tells its listeners when the counts change.
 */
public class UnReadManager {

    private static volatile UnReadManager instance;

    private UnreadTipResponse unreadTip;
    /**
     * The newest notification cursor the user has already been shown; newer ones count as unread.
     */
    private long messageNotificationMaxSince;
    private long appActiveTime = -1;
    private final List<OnUnreadTipChangedListener> listeners = new ArrayList<>();

    public static UnReadManager getInstance() {
        if (instance == null) {
            synchronized (UnReadManager.class) {
                if (instance == null) {
                    instance = new UnReadManager();
                }
            }
        }
        return instance;
    }

    public UnreadTipResponse getUnreadTip() {
        return unreadTip;
    }

    /**
     * The time the app was installed on this device, in milliseconds; notifications older than it
     * are not listed.
     */
    public long getAppActiveTime() {
        // A negative value means the time has not been read yet. It is set to 0 first, so a
        // missing context or a failed lookup yields 0 and is never retried.
        if (appActiveTime < 0) {
            appActiveTime = 0;
            Context context = XMApp.getInstance();
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appActiveTime = info.firstInstallTime;
                } catch (Exception ignored) {
                }
            }
        }
        return appActiveTime;
    }

    public void setMessageNotificationMaxSince(long maxSince) {
        // Only moves forward, so an older cursor never makes already seen notifications count as
        // unread again.
        if (maxSince > messageNotificationMaxSince) {
            messageNotificationMaxSince = maxSince;
        }
    }

    /**
     * Asks the server for the unread counts and hands them to the listeners.
     */
    public void refreshUnreadTip() {
        // Sends the install time and the newest seen cursor. Only a successful answer reaches
        // setUnreadTip, so a failed call keeps the old counts.
        APIRestClient.getInstance().loadUnreadTip(getAppActiveTime(), messageNotificationMaxSince,
                new BackgroundCallback<UnreadTipResponse>() {
                    @Override
                    protected void onSuccess(UnreadTipResponse response) {
                        setUnreadTip(response);
                    }
                });
    }

    public void setUnreadTip(UnreadTipResponse response) {
        unreadTip = response;
        // Iterates over a copy, so a listener may add or remove listeners from its callback.
        for (OnUnreadTipChangedListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadTipChanged(response);
        }
    }

    /**
     * Drops the counts, e.g. after logging out.
     */
    public void clear() {
        // Listeners receive null and have to handle it.
        setUnreadTip(null);
    }

    public void addListener(OnUnreadTipChangedListener listener) {
        // Duplicates are ignored, so each listener hears each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnUnreadTipChangedListener listener) {
        listeners.remove(listener);
    }

    public interface OnUnreadTipChangedListener {
        void onUnreadTipChanged(UnreadTipResponse response);
    }
}
