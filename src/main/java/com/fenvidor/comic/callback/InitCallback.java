/*
 * Callback with a single no-argument method, onInit, carrying no result data.
 */
package com.fenvidor.comic.callback;

public interface InitCallback {
    void onInit();
}
