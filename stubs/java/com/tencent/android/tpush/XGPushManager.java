// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush): the XG SDK is not served by
// any registry this project can reach, and the push service is outside. This plain local stand-in
// registers the device under a token made on the device (kept for the process), reports it to the
// app's callback on the main thread, and keeps the accounts bound to it. No message ever arrives
// from outside.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static String token;
    private static final Set<String> accounts = new LinkedHashSet<>();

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
}
