/*
 * Click event on a topic card in search results, obtained from
 * KKTrackAgent.getInstance().getModel(EventType.SearchTopicCardClk) and cast to this class.
 * Callers chain the setters to fill the trigger page, topic ID, topic name and author-portrait
 * area. A field left alone keeps its default: 0 for the ID and "无" for text.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class SearchTopicCardClkModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面
    public long TopicID = 0;// 专题id
    public String TopicName = "无";// 专题名称
    public String AuthorPortraitArea = "无";// 作者头像区

    public SearchTopicCardClkModel(EventType type) {
        super(type);
    }

    public static SearchTopicCardClkModel build() {
        return (SearchTopicCardClkModel) KKTrackAgent.getInstance().getModel(EventType.SearchTopicCardClk);
    }

    public SearchTopicCardClkModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public SearchTopicCardClkModel setTopicID(long topicID) {
        TopicID = topicID;
        return this;
    }

    public SearchTopicCardClkModel setTopicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    public SearchTopicCardClkModel setAuthorPortraitArea(String authorPortraitArea) {
        AuthorPortraitArea = authorPortraitArea;
        return this;
    }
}
