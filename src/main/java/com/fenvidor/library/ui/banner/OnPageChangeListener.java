package com.fenvidor.library.ui.banner;

import android.support.v7.widget.RecyclerView;

/**
 * Follows the banner's pager: scroll state, scrolling, and the real index of the page that settled.
 */
public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * index is the real index, from 0 to the page count - 1.
     */
    void onPageSelected(int index);
}
