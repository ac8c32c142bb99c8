package com.fenvidor.comic.features.tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The tracker thread: tracking work (storing, reading and uploading tracking data) runs there one
 * job at a time, in the order it was handed in, off the main thread.
 */
public final class TrackerUtils {
    /**
     * A single thread keeps jobs from overlapping, so tracking code run here needs no locking
     * against itself.
     */
    private static final ExecutorService TRACKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tracker");
            // A daemon thread does not keep the process alive by itself.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TrackerUtils() {
    }

    /**
     * All four entry points are the same: one queue, run in call order.
     */
    public static void runOnTrackerThread(Runnable runnable) {
        TRACKER.execute(runnable);
    }

    public static void post(Runnable runnable) {
        TRACKER.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        TRACKER.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        TRACKER.execute(runnable);
    }
}
