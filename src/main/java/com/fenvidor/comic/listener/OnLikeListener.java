/*
 * Callback receiving a comic id together with its new liked state.
 */
package com.fenvidor.comic.listener;

public interface OnLikeListener {

    void onLikeChanged(long comicId, boolean isLiked);

}
