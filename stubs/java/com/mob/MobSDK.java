// Stand-in for MobTech's com.mob.MobSDK, the init entry of ShareSDK (see
// cn.sharesdk.framework.Platform): keeps the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
