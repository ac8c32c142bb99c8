/*
 * Gson reads three separate unread counts from their snake_case keys into ints. Nothing here sums
 * them, and a missing key reads as 0.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Unread counts of the message centre.
 */
public class UnreadTipResponse extends BaseModel {

    @SerializedName("comment_unread_count")
    private int commentUnReadCount;
    @SerializedName("like_unread_count")
    private int likeUnReadCount;
    @SerializedName("message_unread_count")
    private int messageUnReadCount;

    public int getCommentUnReadCount() {
        return commentUnReadCount;
    }

    public int getLikeUnReadCount() {
        return likeUnReadCount;
    }

    public int getMessageUnReadCount() {
        return messageUnReadCount;
    }
}
