/*
 * Carries the topic id and comic id of a chapter that was just opened; instances come only from
 * create, and both ids stay fixed once the event is built.
 */
package com.fenvidor.comic.eventbus;

/**
 * Posted when a comic (chapter) has been opened for reading.
 */
public class ReadComicEvent extends BaseEvent {

    private final long topicId;
    private final long comicId;

    private ReadComicEvent(long topicId, long comicId) {
        this.topicId = topicId;
        this.comicId = comicId;
    }

    public static ReadComicEvent create(long topicId, long comicId) {
        return new ReadComicEvent(topicId, comicId);
    }

    public long getTopicId() {
        return topicId;
    }

    public long getComicId() {
        return comicId;
    }
}
