package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Parameters of a message; a recommendation message carries topics.
 */
public class MessageParam extends BaseModel {

    /**
     * Null for messages that carry no topics.
     */
    @SerializedName("topics")
    private List<Topic> topicList;

    public List<Topic> getTopicList() {
        return topicList;
    }
}
