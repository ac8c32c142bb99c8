package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Topic;
import java.util.List;

/**
 * One page of topics the user has bought chapters of.
 */
public class BuyTopicResponse extends BaseModel {

    private List<Topic> topics;
    /**
     * since stays 0 and topics stays null when the answer lacks them.
     */
    private int since;

    public List<Topic> getTopics() {
        return topics;
    }

    public int getSince() {
        return since;
    }
}
