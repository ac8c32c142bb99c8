package com.fenvidor.comic.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities (registered by XMApp as lifecycle callbacks), which of them
 * is resumed, and tells listeners when the app as a whole goes to the foreground or background.
 */
public class ActivityRecordMgr implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityRecordMgr instance;

    /** Oldest first; the last one is the current activity. */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Copy-on-write lets a listener add or remove itself from inside a callback without breaking
     * the loop.
     */
    private final List<OnAppBehaviorListener> behaviorListeners = new CopyOnWriteArrayList<>();
    private Activity resumedActivity;
    /**
     * Changed outside the lock; lifecycle callbacks arrive on the main thread.
     */
    private int startedCount;
    /** True until the app has gone to the foreground once. */
    private boolean firstForeground = true;

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static ActivityRecordMgr getInstance() {
        if (instance == null) {
            synchronized (ActivityRecordMgr.class) {
                if (instance == null) {
                    instance = new ActivityRecordMgr();
                }
            }
        }
        return instance;
    }

    private ActivityRecordMgr() {
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * The top activity, or null when none is alive.
     */
    public synchronized Activity getCurrentActivity() {
        // The last entry is the most recently started or resumed activity.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean isActivityResumed(Activity activity) {
        return activity != null && activity == resumedActivity;
    }

    public synchronized boolean isActivityInStack(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    public void addAppBehaviorListener(OnAppBehaviorListener listener) {
        if (listener != null && !behaviorListeners.contains(listener)) {
            behaviorListeners.add(listener);
        }
    }

    public void removeAppBehaviorListener(OnAppBehaviorListener listener) {
        behaviorListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * An activity counts as alive from its start: a pass-through screen (a link's or a push's)
     * routes and finishes in onCreate, so it does not count itself as the app being up.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            // Remove then add keeps one entry per activity and moves it to the top.
            activities.remove(activity);
            activities.add(activity);
        }
        startedCount++;
        // Only going from 0 to 1 counts as foreground; when switching screens the next one starts
        // before the previous stops, so the count does not reach 0 in between.
        if (startedCount == 1) {
            // Read and cleared before notifying, so only the first foreground passes true.
            boolean first = firstForeground;
            firstForeground = false;
            for (OnAppBehaviorListener listener : behaviorListeners) {
                listener.onAppForeground(first);
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        // A re-shown activity becomes the top of the stack again.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Compared first, so a pause of another activity leaves the resumed one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            for (OnAppBehaviorListener listener : behaviorListeners) {
                listener.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Destroyed activities leave the stack, so getCurrentActivity never returns one.
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    /**
     * The app's transitions between foreground and background.
     */
    public interface OnAppBehaviorListener {
        /**
         * @param firstTransition true for the first time the app comes to the foreground in this
         *                        process
         */
        void onAppForeground(boolean firstTransition);

        void onAppBackground();
    }
}
