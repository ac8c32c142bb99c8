/*
 * Start-load event for a comic topic. create() requests EventType.StartLoad, and the chained
 * setters record the topic ID, topic name, paid flag and trigger page. Fields left unset keep 0,
 * "无" or false.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class StartLoadModel extends BaseModel{
    public long TopicID=0l; // 专题ID
    public String TopicName="无"; // 专题名称
    public boolean IsPaidComic=false; // 是否收费漫画
    public String TriggerPage="无"; // 触发页面

    public static StartLoadModel create() {
        return (StartLoadModel) create(EventType.StartLoad);
    }

    public StartLoadModel(EventType type) {
        super(type);
    }
    public StartLoadModel topicId(long topicId) {
        this.TopicID = topicId;
        return this;
    }
    public StartLoadModel topicName(String topicName) {
        this.TopicName = topicName;
        return this;
    }
    /**
     * Named like a bean setter, yet it returns this so it chains with the other calls.
     */
    public StartLoadModel setPaidComic(boolean paidComic) {
        IsPaidComic = paidComic;
        return this;
    }

    public StartLoadModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
