/*
 * Routes a database result to its callback on the right thread. doCallback picks the thread and
 * deliver picks the method. UIDaoCallback and both no-leak kinds run on the main thread, posted
 * through one shared main-looper Handler when called from another thread. Any other callback runs
 * at once on the calling thread.
 */
package com.fenvidor.library.db;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands database results to their callbacks: UI callbacks (and the no-leak ones, which guard UI
 * owners) on the main thread, plain callbacks on the calling thread.
 */
public class DatabaseController {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected DatabaseController() {
    }

    public static <T> void doCallback(final DaoCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        if (callback instanceof UIDaoCallback
                || callback instanceof NoLeakDaoCallback
                || callback instanceof NoLeakDaoProcessCallback) {
            // Already on the main thread, the result is delivered synchronously rather than
            // posted, so the callback has run before doCallback returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(callback, result);
            } else {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, result);
                    }
                });
            }
        } else {
            deliver(callback, result);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(DaoCallback<T> callback, T result) {
        // The no-leak kinds get onCallbackSafely instead of onCallback.
        if (callback instanceof NoLeakDaoCallback) {
            ((NoLeakDaoCallback<T>) callback).onCallbackSafely(result);
        } else if (callback instanceof NoLeakDaoProcessCallback) {
            ((NoLeakDaoProcessCallback<T>) callback).onCallbackSafely(result);
        } else {
            callback.onCallback(result);
        }
    }
}
