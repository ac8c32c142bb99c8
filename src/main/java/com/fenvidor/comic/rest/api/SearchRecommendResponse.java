/*
 * Gson reads the "topics" array as SearchComic items, not Topic, into topicList. The getter
 * returns it unchanged, or null when the key is missing.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.SearchComic;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Topics recommended when a search finds nothing.
 */
public class SearchRecommendResponse extends BaseModel {

    @SerializedName("topics")
    private List<SearchComic> topicList;

    public List<SearchComic> getTopicList() {
        return topicList;
    }
}
