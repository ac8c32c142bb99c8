package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Ids of the topics whose comments count for the comment task.
 */
public class CommentTaskTopicListResponse extends BaseModel {

    /**
     * Read from topic_ids. The ids are boxed Long, so an element may be null.
     */
    @SerializedName("topic_ids")
    private List<Long> topicIdList;

    public List<Long> getTopicIdList() {
        return topicIdList;
    }
}
