package com.fenvidor.comic.account.fragment;

/**
 * What KKAccountActivity asks of each account page it hosts: the page name used in tracking, and
 * enabling or disabling the page's inputs while a request runs.
 */
public interface AccountFragmentAction {

    /**
     * Each hosted page returns its own name, and the host reads it for tracking.
     */
    String getPageName();

    void dispatchVisibleHint(boolean visible);
}
