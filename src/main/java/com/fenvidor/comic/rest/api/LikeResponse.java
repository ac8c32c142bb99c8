package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The like state and like count of the liked thing after the change.
 */
public class LikeResponse extends BaseModel {

    @SerializedName("like_count")
    private long likeCount;
    /**
     * Gson leaves this false when the field is missing, so an absent field reads as not liked.
     */
    private boolean liked;

    public long getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }
}
