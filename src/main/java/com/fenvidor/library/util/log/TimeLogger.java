package com.fenvidor.library.util.log;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures named spans of time: start(name) marks the beginning, stop(name) or end(name) logs the
 * milliseconds since then and forgets the mark. A stop without a start logs nothing.
 */
public class TimeLogger {

    private static final String TAG = "TimeLogger";
    /**
     * One map shared by all threads, so every access is synchronized. Starting a name again
     * overwrites its earlier mark.
     */
    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void start(String name) {
        // elapsedRealtime keeps counting regardless of wall-clock changes.
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized long stop(String name) {
        // Removed so each start is measured at most once. A second stop returns -1.
        Long start = starts.remove(name);
        if (start == null) {
            return -1;
        }
        long elapsed = SystemClock.elapsedRealtime() - start;
        Log.d(TAG, name, " took ", elapsed, " ms");
        return elapsed;
    }

    public static long end(String name) {
        return stop(name);
    }
}
