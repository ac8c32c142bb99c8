package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The last comment text posted on a target and when, to refuse repeats.
 */
public class CommentFilter extends BaseModel {

    @SerializedName("target_id")
    private long targetId;
    /**
     * The time of the post, in whatever unit the caller passed.
     */
    private long time;
    private String content;

    public long getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * Holds one post, so a later post on the same target can be compared by content and time.
     */
    public CommentFilter(long targetId, long time, String content) {
        this.targetId = targetId;
        this.time = time;
        this.content = content;
    }
}
