package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the topics the user buys automatically; next_since is the cursor of the next page.
 */
public class AutoPayListResponse extends BaseModel {

    /**
     * The field names differ from the JSON keys: topics fills list and next_since fills nextSince,
     * which is 0 when absent.
     */
    @SerializedName("topics")
    private List<Topic> list;
    @SerializedName("next_since")
    private int nextSince;

    public List<Topic> getList() {
        return list;
    }

    public int getNextSince() {
        return nextSince;
    }
}
