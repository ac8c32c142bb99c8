package com.fenvidor.comic.ui.view;

/**
 * A page of a view pager that names its own tab.
 */
public interface IPagerTitle {

    /**
     * The returned text becomes this page's tab title.
     */
    String getTitle();
}
