package com.fenvidor.comic.ui.listener;

/**
 * Told the outcome of an action as an action code.
 */
public interface OnResultListener {

    void onResult(int action);
}
