package com.fenvidor.comic.listener;

/**
 * Receives the result of an asynchronous job.
 */
public interface OnResultCallback<T> {

    /**
     * Called once with the job's result.
     */
    void onResult(T result);
}
