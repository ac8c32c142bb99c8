package com.fenvidor.comic.features.tracker.listener;

/**
 * Told when a watched view has been shown completely for the first time.
 */
public interface IViewImpListener {
    /**
     * No view is passed, so each listener serves its own watched view.
     */
    void onImpression();
}
