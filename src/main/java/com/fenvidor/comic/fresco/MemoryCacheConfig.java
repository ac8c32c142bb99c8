package com.fenvidor.comic.fresco;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The memory budget for image caches: a quarter of the app's heap (the device's memory class, or the
 * VM's maximum when that is smaller).
 */
public class MemoryCacheConfig {

    public static int getMaxCacheSize(Context context) {
        long heap = Runtime.getRuntime().maxMemory();
        ActivityManager activityManager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A memory class of 0 or less is ignored and the VM maximum alone applies.
        if (activityManager != null && activityManager.getMemoryClass() > 0) {
            heap = Math.min(heap, activityManager.getMemoryClass() * 1024L * 1024L);
        }
        // Example: memory class 256 MB with a 512 MB VM maximum gives a 64 MB budget.
        return (int) Math.min(Integer.MAX_VALUE, heap / 4);
    }
}
