/*
 * onError receives the failure as a Throwable; onSuccess carries no value.
 */
package com.fenvidor.comic.listener;

/**
 * 简单的结果回调 成功或者失败.
 */
public interface ISimpleResult {

    void onSuccess();

    void onError(Throwable throwable);
}
