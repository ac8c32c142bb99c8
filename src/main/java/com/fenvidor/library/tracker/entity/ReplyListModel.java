/*
 * Reply-list event model whose create() requests EventType.ReplyList. Unlike the sibling models,
 * TriggerPage has no placeholder and stays null until setTriggerPage is called.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class ReplyListModel extends BaseModel {
    private String TriggerPage;// 触发页面

    public static ReplyListModel create() {
        return (ReplyListModel) create(EventType.ReplyList);
    }

    public ReplyListModel(EventType type) {
        super(type);
    }

    public ReplyListModel setTriggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
