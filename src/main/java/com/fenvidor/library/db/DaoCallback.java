package com.fenvidor.library.db;

/**
 * Receives the result of a database call. Plain DaoCallbacks are called on the database thread;
 * see {@link UIDaoCallback} for delivery on the main thread.
 */
public interface DaoCallback<T> {
    /**
     * Which thread this runs on depends on the callback type; see DatabaseController.
     */
    void onCallback(T t);
}
