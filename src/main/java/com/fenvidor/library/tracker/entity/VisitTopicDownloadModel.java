/*
 * Topic-download page visit event. create() requests EventType.VisitTopicDownload, and chained
 * triggerPage and topicName calls fill the two public fields. Both keep "无" until set, and each
 * setter returns the same object.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitTopicDownloadModel extends BaseModel {
    public String TriggerPage = "无"; // 触发页面
    public String TopicName = "无"; // 专题名称

    public static VisitTopicDownloadModel create() {
        return (VisitTopicDownloadModel) create(EventType.VisitTopicDownload);
    }

    public VisitTopicDownloadModel(EventType type) {
        super(type);
    }

    public VisitTopicDownloadModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
    public VisitTopicDownloadModel topicName(String topicName) {
        this.TopicName = topicName;
        return this;
    }
}
