package com.fenvidor.comic.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.FragmentActivity;

import com.fenvidor.comic.launch.LaunchAdvertisement;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.ui.dialog.FreeAuthDialogFragment;
import com.fenvidor.comic.ui.dialog.NoviceDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The queue of the home screen's pop-ups (popup ad, ad-free offer, novice bonus): they are shown
 * one at a time, highest priority first, and only while the home screen is resumed. It observes
 * the home screen's lifecycle.
 */
public class PopWindowsManager implements LifecycleObserver {

    private static volatile PopWindowsManager instance;

    private final List<PopWindow> queue = new ArrayList<>();
    private WeakReference<FragmentActivity> ownerRef;
    private boolean resumed;

    public static PopWindowsManager getInstance() {
        if (instance == null) {
            synchronized (PopWindowsManager.class) {
                if (instance == null) {
                    instance = new PopWindowsManager();
                }
            }
        }
        return instance;
    }

    private PopWindowsManager() {
    }

    /**
     * Queues a pop-up; a pop-up already queued under the key is replaced. Larger priorities are
     * shown first, equal ones in the order they were added.
     */
    public synchronized void addPopWindow(String key, int priority, Object data) {
        // Keeps at most one entry per key.
        removeFromQueue(key);
        queue.add(new PopWindow(key, priority, data));
    }

    public synchronized void removePopWindow(String key) {
        removeFromQueue(key);
        // The slot is free again: the next queued pop-up may show.
        showNextPopWindow();
    }

    /**
     * Shows the next queued pop-up unless one is already on screen or the home screen is not in
     * front; it is shown later, when the home screen resumes.
     */
    public synchronized void showNextPopWindow() {
        FragmentActivity activity = ownerRef != null ? ownerRef.get() : null;
        // While the home screen is paused, pending pop-ups stay queued, and onResume calls this
        // again.
        if (!resumed || activity == null || activity.isFinishing() || queue.isEmpty()) {
            return;
        }
        android.app.FragmentManager manager = activity.getFragmentManager();
        // A shown entry whose dialog is still found by its tag holds the slot. Once that fragment
        // is gone, the slot counts as free even if the entry stays queued.
        for (PopWindow window : queue) {
            if (window.shown && manager.findFragmentByTag(window.key) != null) {
                return;
            }
        }
        PopWindow next = null;
        for (PopWindow window : queue) {
            // Strictly greater keeps the earliest of equal priorities, since the list is in
            // insertion order.
            if (!window.shown && (next == null || window.priority > next.priority)) {
                next = window;
            }
        }
        if (next == null) {
            return;
        }
        // Marked before showing, so this entry is never chosen again.
        next.shown = true;
        // This entry stays queued, marked shown, until removePopWindow is called with its key or
        // the owner is destroyed.
        if (next.data instanceof FreeAuthResponse) {
            FreeAuthDialogFragment.newInstance((FreeAuthResponse) next.data)
                    .show(manager, next.key);
        } else if (next.data instanceof Integer) {
            NoviceDialogFragment.newInstance((Integer) next.data).show(manager, next.key);
            // Nothing reports when this dialog closes, so it leaves the queue once shown.
            queue.remove(next);
        } else if (next.data instanceof AdModule) {
            // The popup ad is shown by the advertisement screen, above the home screen.
            queue.remove(next);
            LaunchAdvertisement.create().setAdModule((AdModule) next.data).setAdPosition(2).launch(activity);
        } else {
            // Any other data is dropped without being shown.
            queue.remove(next);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(LifecycleOwner owner) {
        synchronized (this) {
            // Only a FragmentActivity becomes the owner. The weak reference lets a destroyed home
            // screen be collected while this singleton lives on.
            if (owner instanceof FragmentActivity) {
                ownerRef = new WeakReference<>((FragmentActivity) owner);
            }
            resumed = true;
        }
        showNextPopWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    synchronized void onPause(LifecycleOwner owner) {
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    synchronized void onDestroy(LifecycleOwner owner) {
        // Only the current owner's destruction clears the queue. An older screen destroyed after a
        // new one resumed leaves the queue in place.
        if (ownerRef != null && ownerRef.get() == owner) {
            ownerRef = null;
            queue.clear();
        }
        // The observer is removed for every destroyed owner, so each new home screen has to add it
        // again.
        owner.getLifecycle().removeObserver(this);
    }

    private void removeFromQueue(String key) {
        Iterator<PopWindow> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().key.equals(key)) {
                iterator.remove();
            }
        }
    }

    private static class PopWindow {
        final String key;
        final int priority;
        final Object data;
        boolean shown;

        PopWindow(String key, int priority, Object data) {
            this.key = key;
            this.priority = priority;
            this.data = data;
        }
    }
}
