package com.fenvidor.library.downloader.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Small checks shared by the download and pay screens.
 */
public class Utility {

    /**
     * Whether the Activity behind context is gone or going (null, finishing or destroyed); a context
     * that is no Activity at all counts as not finishing.
     */
    public static boolean isFinishing(Context context) {
        // A null context counts as finishing.
        if (context == null) {
            return true;
        }
        Context base = context;
        // Unwraps wrapper layers until an Activity appears. Stopping when a wrapper is its own
        // base prevents an endless loop.
        while (!(base instanceof Activity) && base instanceof ContextWrapper
                && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (!(base instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) base;
        // isDestroyed exists only from API 17; below that only isFinishing is checked.
        return activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
