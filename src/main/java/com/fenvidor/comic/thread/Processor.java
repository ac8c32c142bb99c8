package com.fenvidor.comic.thread;

/**
 * A job for ThreadPoolUtils: doInBackground runs on the pool thread, then onResult gets its
 * result on the main thread.
 */
public abstract class Processor<T> implements Runnable {

    @Override
    public final void run() {
        final T result = doInBackground();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    public abstract T doInBackground();

    public abstract void onResult(T result);
}
