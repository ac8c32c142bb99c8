package com.fenvidor.comic.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock, held while a broadcast is handled so the CPU stays awake. It times out
 * on its own after TIMEOUT ms if release is never called.
 */
public final class WakeLock {

    private static final long TIMEOUT = 60 * 1000;

    private static PowerManager.WakeLock wakeLock;

    private WakeLock() {
    }

    public static synchronized void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            // Without a power manager, acquire does nothing.
            if (powerManager == null) {
                return;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "comic:WakeLock");
            // Not reference counted, so one release frees the lock however many times acquire ran.
            wakeLock.setReferenceCounted(false);
        }
        // Each acquire restarts the 60,000 ms timeout.
        wakeLock.acquire(TIMEOUT);
    }

    public static synchronized void release() {
        // After a timeout isHeld is false, and releasing a lock that isn't held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
