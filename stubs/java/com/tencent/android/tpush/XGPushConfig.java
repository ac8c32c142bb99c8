// Stand-in for Tencent XG push's XGPushConfig (com.tencent.android.tpush): the XG SDK is not served by
// any registry this project can reach. Keeps the settings the app makes; see XGPushManager.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {

    /**
     * Stored only; this stub never reads these settings, unlike the SDK.
     */
    private static final Map<String, Object> settings = new HashMap<>();

    public static void enableDebug(Context context, boolean debug) {
        settings.put("debug", debug);
    }

    public static void setHuaweiDebug(boolean debug) {
        settings.put("huaweiDebug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        settings.put("miPushAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        settings.put("miPushAppKey", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        settings.put("mzPushAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        settings.put("mzPushAppKey", appKey);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        settings.put("otherPush", enable);
    }
}
