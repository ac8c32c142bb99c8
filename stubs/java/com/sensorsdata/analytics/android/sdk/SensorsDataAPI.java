// Stand-in for the SensorsData analytics SDK's SensorsDataAPI (com.sensorsdata): the one version a
// registry serves here (6.0.0) lacks members the app calls (sharedInstance with server and config URLs
// and a DebugMode, trackTimer(String)), and the analytics service is outside. This plain stand-in keeps
// the identity and the events in memory: track* queue events with their properties, trackTimerEnd adds
// the time since trackTimer as "event_duration" (seconds), flush hands the queue over to the list of
// sent events once it holds the bulk size or flush() is called. It prints each event it is given on one
// line ("[track] name properties"), so a run shows what the app tracked.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY,
        DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final String configureUrl;
    private final DebugMode debugMode;
    private int flushBulkSize = 100;
    private int flushInterval = 15000;
    private String distinctId;
    private String loginId;
    private final Map<String, Long> timers = new HashMap<>();
    private final List<JSONObject> queue = new ArrayList<>();
    private final List<JSONObject> sent = new ArrayList<>();
    private final JSONObject profile = new JSONObject();

    private SensorsDataAPI(String serverUrl, String configureUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.configureUrl = configureUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                             String configureUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl, configureUrl, debugMode);
        }
        return instance;
    }

    /** The instance made by the four-argument call, or null before it. */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    public void setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = Math.max(1, flushBulkSize);
    }

    /**
     * Kept but never read: this stub flushes only at the bulk size or on flush(), while the SDK
     * also flushes on this interval.
     */
    public void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        this.loginId = null;
    }

    public synchronized String getDistinctId() {
        return loginId != null ? loginId : distinctId;
    }

    public void track(String eventName, JSONObject properties) {
        enqueue("track", eventName, properties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        enqueue("track_installation", eventName, properties);
    }

    public synchronized void trackTimer(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
        Long start;
        synchronized (this) {
            start = timers.remove(eventName);
        }
        JSONObject props = copy(properties);
        if (start != null) {
            try {
                props.put("event_duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            } catch (JSONException ignored) {
                // a double under a fixed key cannot fail
            }
        }
        enqueue("track", eventName, props);
    }

    public synchronized void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, properties.get(key));
            } catch (JSONException ignored) {
                // the key was just read from the same object
            }
        }
    }

    /**
     * Only moves the queue to the sent list; the SDK sends the events to the server URL, which
     * this stub stores and never uses.
     */
    public synchronized void flush() {
        sent.addAll(queue);
        queue.clear();
    }

    public synchronized List<JSONObject> getSentEvents() {
        return new ArrayList<>(sent);
    }

    public synchronized List<JSONObject> getQueuedEvents() {
        return new ArrayList<>(queue);
    }

    private void enqueue(String type, String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("event", eventName);
            event.put("properties", copy(properties));
            event.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
            // only strings, numbers and objects under fixed keys
        }
        System.out.println("[track] " + eventName + " " + event.optJSONObject("properties"));
        synchronized (this) {
            try {
                event.put("distinct_id", getDistinctId());
            } catch (JSONException ignored) {
                // a string under a fixed key
            }
            queue.add(event);
            if (queue.size() >= flushBulkSize) {
                flush();
            }
        }
    }

    private static JSONObject copy(JSONObject properties) {
        try {
            return properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
