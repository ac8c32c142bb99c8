/*
 * Extends the base result callback with a load-more trigger and its status-tagged result.
 */
package com.fenvidor.comic.callback;

public interface ILoadMoreListener<D, T> extends IBaseListener<D, T> {
    void onLoadMore();

    void onLoadMoreResult(D status, T data);
}
