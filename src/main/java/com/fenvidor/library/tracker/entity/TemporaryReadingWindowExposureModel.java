/*
 * Exposure event for the temporary reading window. create() requests
 * EventType.TemporaryReadingWindowExposure, and five chained setters record the topic and comic
 * names and IDs and the popup name. The fields are private, with "无" or 0 defaults.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class TemporaryReadingWindowExposureModel extends BaseModel{
    /**
     * Preset popup name for the purchase popup, which callers can pass to popupName instead of
     * repeating the literal.
     */
    public static final String POPUP_NAME_PAY = "购买弹窗";

    private String TopicName = "无"; // 专题名称
    private long TopicID = 0l; // 专题 ID
    private String ComicName = "无"; // 漫画名称
    private long ComicID = 0l; // 漫画 ID
    private String PopupName = "无"; // 弹窗名称

    public static TemporaryReadingWindowExposureModel create() {
        return (TemporaryReadingWindowExposureModel) create(EventType.TemporaryReadingWindowExposure);
    }

    public TemporaryReadingWindowExposureModel(EventType type) {
        super(type);
    }

    public TemporaryReadingWindowExposureModel topicName(String topicName) {
        this.TopicName = topicName;
        return this;
    }

    public TemporaryReadingWindowExposureModel topicId(long topicId) {
        this.TopicID = topicId;
        return this;
    }

    public TemporaryReadingWindowExposureModel comicName(String comicName) {
        this.ComicName = comicName;
        return this;
    }

    public TemporaryReadingWindowExposureModel comicId(long comicId) {
        this.ComicID = comicId;
        return this;
    }

    /**
     * Overwrites the "无" default; passing null stores null.
     */
    public TemporaryReadingWindowExposureModel popupName(String popupName) {
        this.PopupName = popupName;
        return this;
    }
}
