package com.fenvidor.comic.eventbus;

/**
 * Posted after a topic's read history was saved, so lists can mark the topic as read.
 */
public class InsertReadHistoryEvent extends BaseEvent {

    /**
     * Public and final, so receivers read it directly and it cannot change after posting.
     */
    public final long topicId;

    public InsertReadHistoryEvent(long topicId) {
        this.topicId = topicId;
    }
}
