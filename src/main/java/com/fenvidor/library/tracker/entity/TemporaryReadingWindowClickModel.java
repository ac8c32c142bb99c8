/*
 * Click event for the temporary reading window popup. create() requests
 * EventType.TemporaryReadingWindowClick, and six chained setters record the topic and the comic,
 * each by name and ID, plus the popup and the button clicked. The fields are private, so outside
 * code sets them through these setters; unset ones keep "无" or 0.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class TemporaryReadingWindowClickModel extends BaseModel {
    private String TopicName = "无"; // 专题名称
    private long TopicID = 0l; // 专题 ID
    private String ComicName = "无"; // 漫画名称
    private long ComicID = 0l; // 漫画 ID
    private String PopupName = "无"; // 弹窗名称
    private String ButtonName = "无"; // 按钮名称

    public static TemporaryReadingWindowClickModel create() {
        return (TemporaryReadingWindowClickModel) create(EventType.TemporaryReadingWindowClick);
    }

    public TemporaryReadingWindowClickModel(EventType type) {
        super(type);
    }

    public TemporaryReadingWindowClickModel topicName(String topicName) {
        this.TopicName = topicName;
        return this;
    }

    public TemporaryReadingWindowClickModel topicId(long topicId) {
        this.TopicID = topicId;
        return this;
    }

    public TemporaryReadingWindowClickModel comicName(String comicName) {
        this.ComicName = comicName;
        return this;
    }

    public TemporaryReadingWindowClickModel comicId(long comicId) {
        this.ComicID = comicId;
        return this;
    }

    public TemporaryReadingWindowClickModel popupName(String popupName) {
        this.PopupName = popupName;
        return this;
    }

    /**
     * ButtonName is the one field this model has beyond the exposure model's set, identifying
     * which popup button was pressed.
     */
    public TemporaryReadingWindowClickModel buttonName(String buttonName) {
        this.ButtonName = buttonName;
        return this;
    }
}
