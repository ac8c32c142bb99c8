/*
 * A mutable record with a getter and a setter for each field, which Gson writes under the
 * snake_case keys. read_count measured against total_count gives progress: for example, read_count
 * 12 with total_count 40.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * How far a chapter was read, uploaded to the read record.
 */
public class ComicRead extends BaseModel {

    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("comic_id")
    private long comicId;
    /**
     * Nothing here keeps readCount at or below totalCount; the setters accept any int.
     */
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * A long whose unit is whatever the caller stores; nothing here converts it.
     */
    @SerializedName("read_time")
    private long readTime;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
