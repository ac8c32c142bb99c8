/*
 * Gson reads id, title and the can_view and is_free flags. The getters return them as read, and a
 * missing flag reads as false.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chapter in the chapter list of the reader.
 */
public class ComicContent extends BaseModel {

    private long id;
    private String title;
    /**
     * can_view and is_free are separate keys, so a chapter can be viewable without being free.
     */
    @SerializedName("can_view")
    private boolean canView;
    @SerializedName("is_free")
    private boolean free;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanView() {
        return canView;
    }

    public boolean isFree() {
        return free;
    }
}
