package com.fenvidor.comic.features.tracker.listener;

/**
 * Told when a watched list stops scrolling.
 */
public interface OnScrollStopListener {
    /**
     * No list or scroll state is passed; the listener knows its own list.
     */
    void onScrollStop();
}
