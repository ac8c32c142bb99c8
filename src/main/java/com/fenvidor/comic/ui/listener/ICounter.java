package com.fenvidor.comic.ui.listener;

/**
 * Keeps small integer flags by key, e.g. how often a prompt has been shown.
 */
public interface ICounter {

    void putInt(String key, int flag);

    int getInt(String key);
}
