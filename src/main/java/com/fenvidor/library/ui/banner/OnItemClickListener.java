package com.fenvidor.library.ui.banner;

/**
 * Told the real (not looped) index of a tapped banner page.
 */
public interface OnItemClickListener {
    /**
     * position runs from 0 to the real page count - 1, the same for every looped copy.
     */
    void onItemClick(int position);
}
