package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Whether the user subscribes to each of the asked topics.
 */
public class FavoriteTopicListResponse extends BaseModel {

    /**
     * Read from the topics key, with one entry per asked topic.
     */
    @SerializedName("topics")
    private List<FavoriteTopic> topicList;

    public List<FavoriteTopic> getTopicList() {
        return topicList;
    }

    /**
     * One topic id and whether it is subscribed.
     */
    public static class FavoriteTopic extends BaseModel {

        private long id;
        /**
         * favourite is false when the answer omits it, the same as not subscribed.
         */
        private boolean favourite;

        public long getId() {
            return id;
        }

        public boolean isFavourite() {
            return favourite;
        }
    }
}
