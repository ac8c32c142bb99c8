/*
 * Holds one batch of messages along with two cursors, since and maxSince, that the server returns
 * for paging.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Message;

import java.util.List;

public class MessageListResponse extends BaseModel {

    private List<Message> messages;

    private long since;

    /**
     * Read from its own key, max_since, separately from since, so the two cursors can differ.
     */
    @SerializedName(value = "max_since")
    private long maxSince;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public long getMaxSince() {
        return maxSince;
    }

    public void setMaxSince(long maxSince) {
        this.maxSince = maxSince;
    }
}
