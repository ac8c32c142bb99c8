package com.fenvidor.library.db;

/**
 * A DaoCallback whose result is delivered on the main thread.
 */
public interface UIDaoCallback<T> extends DaoCallback<T> {
}
