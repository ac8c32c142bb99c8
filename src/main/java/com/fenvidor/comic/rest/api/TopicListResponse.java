/*
 * Gson maps the "topics" array to Topic items and since to an int. The getters return them as
 * read, with null for a missing list and 0 for a missing since.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of topics.
 */
public class TopicListResponse extends BaseModel {

    @SerializedName("topics")
    private List<Topic> topicList;
    private int since;

    public List<Topic> getTopicList() {
        return topicList;
    }

    public int getSince() {
        return since;
    }
}
