// Stand-in for Tencent XG push's XGPushBaseReceiver (com.tencent.android.tpush): the XG SDK is not
// served by any registry this project can reach. The receiver the app extends: onReceive hands each
// stand-in broadcast (actions below, fields as intent extras) to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";

    /**
     * Only the four actions above reach a callback. onUnregisterResult, onSetTagResult and
     * onDeleteTagResult are never called from here, unlike the XG SDK, which reports unregister
     * and tag results through them. A missing errorCode extra reads as 0.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_REGISTER_RESULT.equals(action)) {
            onRegisterResult(context, intent.getIntExtra("errorCode", 0),
                    new XGPushRegisterResult(intent.getStringExtra("token")));
        } else if (ACTION_TEXT_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content"),
                    intent.getStringExtra("activity")));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content"),
                    intent.getStringExtra("activity")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
