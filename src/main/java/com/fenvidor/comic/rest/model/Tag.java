package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * An interest tag of the guide: its text and picture (a URL from the server, or a drawable of the
 * app for the built-in tags), and whether the user picked it.
 */
public class Tag extends BaseModel {

    private String tag;
    @SerializedName("image_url")
    private String imageUrl;
    private transient int drawableId;
    private transient boolean checked;

    public Tag(String tag, int drawableId) {
        this.tag = tag;
        this.drawableId = drawableId;
    }

    public String getTag() {
        return tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isLocalImage() {
        return drawableId != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
