package com.fenvidor.comic.listener;

/**
 * A page that decides what the back key does: returns true when the screen may go back.
 */
public interface OnBackListener {

    /**
     * True lets the back press go ahead; false keeps the screen.
     */
    boolean onBack();
}
