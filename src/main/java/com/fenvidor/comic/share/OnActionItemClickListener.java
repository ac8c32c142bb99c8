package com.fenvidor.comic.share;

import android.view.View;

/**
 * Told when an action of the share sheet's action row is tapped.
 */
public interface OnActionItemClickListener {
    void onActionItemClick(View view, int position);
}
