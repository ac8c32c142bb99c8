package com.fenvidor.comic.ui.listener;

/**
 * Told when something starts (true) or stops (false) showing.
 */
public interface OnShowingListener {

    void onShowing(boolean showing);
}
