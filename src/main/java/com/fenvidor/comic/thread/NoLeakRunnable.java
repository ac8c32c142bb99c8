package com.fenvidor.comic.thread;

import java.lang.ref.WeakReference;

/**
 * A Runnable that holds its target (an activity, a view) weakly, so a delayed task does not keep
 * a closed screen alive; getTarget gives null once the target is gone.
 */
public abstract class NoLeakRunnable<T> implements Runnable {

    private final WeakReference<T> targetRef;

    public NoLeakRunnable(T target) {
        this.targetRef = new WeakReference<>(target);
    }

    public T getTarget() {
        return targetRef.get();
    }
}
