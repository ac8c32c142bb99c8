// Stand-in for MobTech's com.mob.MobSDK, the init entry of ShareSDK (see
// cn.sharesdk.framework.Platform). The stand-in platforms need no context, so there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * Does nothing in this stub; the real MobSDK.init keeps the context and sets the SDK up.
     */
    public static void init(Context context) {
    }
}
