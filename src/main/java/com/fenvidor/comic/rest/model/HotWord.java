/*
 * Gson model of one hot search word: the topic_name and topic_id keys are stored in topicName and
 * topicId and exposed through getName and getComicId.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

public class HotWord extends BaseModel {
    @SerializedName("topic_name")
    private String topicName;
    @SerializedName("topic_id")
    private long topicId;

    public String getName() {
        return topicName;
    }

    public void setName(String name) {
        this.topicName = name;
    }

    public long getComicId() {
        return topicId;
    }

    public void setComicId(long topicId) {
        this.topicId = topicId;
    }

}
