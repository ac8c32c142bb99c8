/*
 * Click event on a search category module, fetched from the KKTrackAgent singleton by
 * EventType.SearchTypeClk and cast. The chained setters fill the module name and topic ID, which
 * default to "无" and 0.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class SearchTypeClkModel extends BaseModel{
    public String TypeModuleName="无";//分类模块名称
    public long TopicID=0;//专题ID

    public SearchTypeClkModel(EventType type) {
        super(type);
    }
    public static SearchTypeClkModel build() {
        return (SearchTypeClkModel) KKTrackAgent.getInstance().getModel(EventType.SearchTypeClk);
    }

    public SearchTypeClkModel setTypeModuleName(String typeModuleName) {
        TypeModuleName = typeModuleName;
        return this;
    }

    public SearchTypeClkModel setTopicID(long topicID) {
        TopicID = topicID;
        return this;
    }
}
