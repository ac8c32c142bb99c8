/*
 * Base for launch objects: each subclass opens its screen in launch and travels in the intent
 * under one extra key that fromIntent reads.
 */
package com.fenvidor.comic.launch;

import android.content.Context;
import android.content.Intent;

public abstract class LaunchParam {
    static final String K_INTENT_EXTRA_PARAM = "_intent_extra_param_";

    public static <T extends LaunchParam & android.os.Parcelable> T fromIntent(Intent intent) {
        return intent.getParcelableExtra(K_INTENT_EXTRA_PARAM);
    }

    public abstract void launch(final Context contex);
}
