// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush): the XG SDK is not served by
// any registry this project can reach, and the push service is outside. This plain local stand-in
// registers the device under a token made on the device (kept for the process), reports it to the
// app's callback on the main thread, and keeps the accounts bound to it. No message arrives from
// outside: the device stand-in's push command hands one to showNotification, as the service would.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static String token;
    private static final Set<String> accounts = new LinkedHashSet<>();
    private static int notificationId;

    public static synchronized String getToken(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final String deviceToken = getToken(context);
        if (account != null && account.length() > 0) {
            appendAccount(context, account);
        }
        // Always reports success with flag 0; the SDK calls onFail when registration fails, which
        // this stub never does.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceToken, 0);
                }
            });
        }
    }

    public static synchronized void appendAccount(Context context, String account) {
        accounts.add(account);
    }

    public static synchronized void delAccount(Context context, String account) {
        accounts.remove(account);
    }

    public static synchronized Set<String> getAccounts() {
        return new LinkedHashSet<>(accounts);
    }

    /**
     * What the service does with a notification push: it shows the notification, whose tap opens the
     * URI that it carries (activity), and tells the app's receiver that it was shown.
     */
    public static void showNotification(Context context, String title, String content, String activity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("xg_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(activity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = ++notificationId;
        manager.notify(id, new Notification.Builder(context, "xg_push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED)
                .setPackage(context.getPackageName())
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("activity", activity));
    }
}
