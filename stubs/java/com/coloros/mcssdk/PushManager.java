// Stand-in for OPPO ColorOS push's PushManager (com.coloros.mcssdk): the ColorOS push SDK is not
// served by any registry this project can reach, and its service only exists on OPPO phones. This
// device is not one: isSupportPush answers false, and register answers through the callback that
// registering failed.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    /** Response code of a register call on a device without the ColorOS push service. */
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(ERROR_NOT_SUPPORTED, null);
        }
    }
}
