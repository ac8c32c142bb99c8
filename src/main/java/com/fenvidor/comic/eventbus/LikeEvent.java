/*
 * Like-state event built by chained setters, then posted through BaseEvent; subscribers filter by
 * type.
 */
package com.fenvidor.comic.eventbus;

import android.text.TextUtils;

public class LikeEvent extends BaseEvent {

    /**
     * Compared against "comic" by isComicType; null until set.
     */
    public String type;
    public int position;
    public long targetId;
    public boolean liked;
    public long commentId;

    public static LikeEvent create() {
        return new LikeEvent();
    }

    /**
     * Each setter returns this event so calls can be chained before post().
     */
    public LikeEvent setType(String type) {
        this.type = type;
        return LikeEvent.this;
    }

    public LikeEvent setPosition(int position) {
        this.position = position;
        return LikeEvent.this;
    }

    public LikeEvent setTargetId(long targetId) {
        this.targetId = targetId;
        return LikeEvent.this;
    }

    public LikeEvent setLiked(boolean liked) {
        this.liked = liked;
        return LikeEvent.this;
    }

    public LikeEvent setCommentId(long commentId) {
        this.commentId = commentId;
        return LikeEvent.this;
    }

    public boolean isComicType() {
        // TextUtils.equals is null-safe, so an unset type yields false.
        return TextUtils.equals(type, "comic");
    }
}
