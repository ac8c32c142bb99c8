/*
 * Visit event for a search topic card, fetched from the KKTrackAgent singleton by
 * EventType.VisitSearchTopicCard and cast to this class, not made by BaseModel's create. The
 * chained setters fill the trigger page and topic name, both "无" by default.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class VisitSearchTopicCardModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面
    public String TopicName = "无";// 专题名称

    public VisitSearchTopicCardModel(EventType type) {
        super(type);
    }

    public static VisitSearchTopicCardModel build() {
        return (VisitSearchTopicCardModel) KKTrackAgent.getInstance().getModel(EventType.VisitSearchTopicCard);
    }

    public VisitSearchTopicCardModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public VisitSearchTopicCardModel setTopicName(String topicName) {
        TopicName = topicName;
        return this;
    }
}
