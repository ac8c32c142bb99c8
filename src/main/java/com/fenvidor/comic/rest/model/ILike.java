/*
 * Contract for items whose liked state and like count can be read and set.
 */
package com.fenvidor.comic.rest.model;

public interface ILike {

    void setLiked(boolean liked);

    void setLikeCount(long likeCount);

    long getLikeTargetId();

    boolean isLiked();

    long getLikeCount();
}
