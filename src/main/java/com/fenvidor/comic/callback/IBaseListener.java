/*
 * Callback contract for a successful result, optionally with a status and extra arguments.
 */
package com.fenvidor.comic.callback;

public interface IBaseListener<D, T> {
    void onSuccess(T t);
    void onSuccessWithArgs(D status, T t, Object... args);
}
