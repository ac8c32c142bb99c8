package com.fenvidor.comic.ui.listener;

/**
 * A click on a view that stands for a value (a button index, an item), with optional extras.
 */
public interface OnViewClickListener<T> {

    void onViewClick(T value, Object... args);
}
