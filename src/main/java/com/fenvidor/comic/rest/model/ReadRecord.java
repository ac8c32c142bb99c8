package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a chapter was read.
 */
public class ReadRecord extends BaseModel {

    private long id;
    /**
     * False when the field is absent; the setter lets it change locally.
     */
    @SerializedName("has_read")
    private boolean hasRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
