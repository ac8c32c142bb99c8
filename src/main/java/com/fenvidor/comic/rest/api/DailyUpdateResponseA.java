/*
 * Gson maps the topics key to topicList, while since and total keep their JSON names. Missing keys
 * leave the list null and the numbers zero, so callers check before iterating.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the update schedule of a day.
 */
public class DailyUpdateResponseA extends BaseModel {

    @SerializedName("topics")
    private List<Topic> topicList;
    private int since;
    private int total;

    public List<Topic> getTopicList() {
        return topicList;
    }

    public int getSince() {
        return since;
    }

    public int getTotal() {
        return total;
    }
}
