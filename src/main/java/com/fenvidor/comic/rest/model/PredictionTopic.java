/*
 * Gson model of one topic shown in a prediction or spoiler list, carrying its id, title, cover
 * image and spoiler text fields, and able to turn itself into a plain Topic.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

public class PredictionTopic {
    private long id;
    private String title;
    @SerializedName("vertical_image_url")
    private String verticalImageUrl;
    @SerializedName("spoiler_description")
    private String spoilerDescription;
    @SerializedName("spoiler_comic_title")
    private String spoilerComicTitle;
    /**
     * Kept as the raw string from spoiler_update_time; it is not parsed into a time.
     */
    @SerializedName("spoiler_update_time")
    private String spoilerUpdateTime;
    /**
     * JSON key is favourite, while the field and accessors use isFavourite and setFavourite.
     */
    @SerializedName("favourite")
    private boolean isFavourite;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

    public void setVerticalImageUrl(String verticalImageUrl) {
        this.verticalImageUrl = verticalImageUrl;
    }

    public String getSpoilerDescription() {
        return spoilerDescription;
    }

    public void setSpoilerDescription(String spoilerDescription) {
        this.spoilerDescription = spoilerDescription;
    }

    public String getSpoilerComicTitle() {
        return spoilerComicTitle;
    }

    public void setSpoilerComicTitle(String spoilerComicTitle) {
        this.spoilerComicTitle = spoilerComicTitle;
    }

    public String getSpoilerUpdateTime() {
        return spoilerUpdateTime;
    }

    public void setSpoilerUpdateTime(String spoilerUpdateTime) {
        this.spoilerUpdateTime = spoilerUpdateTime;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
    /**
     * Builds a new Topic copying only id, favourite flag and title; the vertical image URL and all
     * spoiler fields are dropped, so the result does not carry them.
     */
    public Topic convert2Topic(){
        Topic topic = new Topic();
        topic.setId(id);
        topic.setFavourite(isFavourite);
        topic.setTitle(title);
        return topic;
    }
}
