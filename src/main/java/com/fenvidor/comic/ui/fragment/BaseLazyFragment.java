/*
 * Holds back a subclass's first data load until both onActivityCreated has run and the fragment is
 * visible, whichever happens last, then calls onLazyLoad once. Its own visibility flag follows the
 * same hint and hide/show sources as BaseFragment, and getTitle returns a title set from outside
 * for pager tabs. onDestroy rearms the load.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.fenvidor.comic.ui.view.IPagerTitle;

public abstract class BaseLazyFragment extends BaseFragment implements IPagerTitle {
    private String title;
    /**
     * Separate from BaseFragment.userVisible: onResume, onPause and parent dispatch never change
     * it.
     */
    private boolean visibleToUser;
    private boolean activityCreated;
    private boolean needLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // Covers a hint that arrived first, as when a pager marks a page visible before its
        // activity is created.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onUserVisible();
        } else {
            visibleToUser = false;
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visibleToUser = true;
            onUserVisible();
        } else {
            visibleToUser = false;
            onUserInvisible();
        }
    }

    /**
     * Subclasses overriding this must call super or the lazy load never runs from visibility.
     */
    protected void onUserVisible() {
        lazyLoad();
    }

    protected void onUserInvisible() {

    }

    // Loads only once, after the activity exists and the fragment is visible.
    protected void lazyLoad() {
        if (activityCreated && visibleToUser && needLoad) {
            // Cleared before onLazyLoad so a nested call cannot load a second time.
            needLoad = false;
            Log.i(toString(), "lazyLoad: ");
            onLazyLoad();
        }
    }

    public abstract void onLazyLoad();

    @Override
    public void onDestroy() {
        needLoad = true;
        activityCreated = false;
        super.onDestroy();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
