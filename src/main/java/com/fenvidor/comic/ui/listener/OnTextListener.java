package com.fenvidor.comic.ui.listener;

/**
 * Receives a text the user picked.
 */
public interface OnTextListener {

    void onText(String text);
}
