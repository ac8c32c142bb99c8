package com.fenvidor.comic.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a list item layout for a RecyclerView holder.
 */
public final class ViewHolderUtils {

    private ViewHolderUtils() {
    }

    /**
     * Inflates into parent's layout params without attaching, as onCreateViewHolder needs.
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        // Passing the parent lets match_parent in the item layout work. Not attaching is required
        // because RecyclerView adds holder views itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
