package com.fenvidor.library.db;

/**
 * Work done on the database thread by onProcess; its result is handed to onCallback on the main
 * thread.
 */
public interface DaoProcessCallback<T> extends UIDaoCallback<T> {
    /**
     * Runs on the database thread; its return value goes to onCallback.
     */
    T onProcess();
}
