/*
 * Receives XG push broadcasts for the app. A registration result passes any non-empty token to
 * KKPushManager.setToken, which adopts it only if no token is stored yet, and the upload follows
 * from there. A shown notification takes a wake lock and hands its custom content to PushTracker
 * for receive tracking. Text messages, clicks, unregistration and tag results are only logged.
 */
package com.fenvidor.comic.push;

import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.util.WakeLock;
import com.fenvidor.library.util.log.Log;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送报文接收器
 */
public class XGPushMsgReceiver extends XGPushBaseReceiver {

    /**
     * The token is forwarded whenever it is non-empty, whatever errorCode holds; setToken ignores
     * it if a token already exists.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        if (xgPushRegisterResult != null) {
            String mToken = xgPushRegisterResult.getToken();
            if (!TextUtils.isEmpty(mToken)) {
                KKPushManager.getInstance().setToken(context, mToken);
            }
        }
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onRegisterResult, i: ", errorCode, ", xgPushRegisterResult: ", xgPushRegisterResult);
        }
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onUnregisterResult, i: ", i);
        }
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onSetTagResult, i: ", i, ", s: ", s);
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onDeleteTagResult, i: ", i, ", s: ", s);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onTextMessage, xgPushTextMessage: ", xgPushTextMessage);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "XGPushMsgReceiver#onNotifactionClickedResult, xgPushClickedResult: ", xgPushClickedResult);
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // Both context and result must be present; otherwise the notification is neither tracked
        // nor logged.
        if (context != null && xgPushShowedResult != null) {
            WakeLock.acquire(context);
            String customContent =xgPushShowedResult.getCustomContent();
            // With no custom content, the activity string is searched instead, since
            // trackXGReceiveMessage scans any comma-separated field for the scheme.
            if(TextUtils.isEmpty(customContent)){
                customContent=xgPushShowedResult.getActivity();
            }
            PushTracker.trackXGReceiveMessage(context, customContent);
            if (Log.isDebug()) {
                Log.debug("WXXGPush", "XGPushMsgReceiver#onNotifactionShowedResult, xgPushShowedResult: ", xgPushShowedResult);
            }
        }
    }
}
