package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where the user stopped reading a topic: the topic, the chapter, the position in it and when.
 * Stored in the read-history table by TopicHistoryModel.
 */
public class TopicHistory extends BaseModel {

    @SerializedName("topic_id")
    public long topicId;
    @SerializedName("topic_title")
    public String topicTitle;
    @SerializedName("topic_image_url")
    public String topicImageUrl;
    @SerializedName("comic_id")
    public long comicId;
    @SerializedName("comic_title")
    public String comicTitle;
    @SerializedName("update_comic_id")
    public long updateComicId;
    @SerializedName("update_comic_title")
    public String updateComicTitle;
    @SerializedName("comic_image_count")
    public int comicImageCount;
    @SerializedName("read_position")
    public int readPosition;
    @SerializedName("read_at_y")
    public int readAtY;
    @SerializedName("account_id")
    public long accountId;
    @SerializedName("read_time")
    public long readTime;
    @SerializedName("is_show")
    public boolean isShow;
    @SerializedName("is_free")
    public boolean isFree;
    @SerializedName("is_comic_free")
    public boolean isComicFree;
    public String status;
    @SerializedName("is_update_comic_title")
    public boolean isUpdateComicTitle;
}
