package com.fenvidor.comic.ui.listener;

/**
 * A click on a list item, with the item and whatever else the list passes along (e.g. its
 * position).
 */
public interface OnRecyclerViewItemClickListener<T> {

    void onItemClick(T item, Object... args);
}
