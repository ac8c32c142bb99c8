package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import java.util.List;

/**
 * The topics of the read history (asked by id).
 */
public class ReadHistoryResponse extends BaseModel {

    /**
     * Null when the reply has no topics field.
     */
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}
