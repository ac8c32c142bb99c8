/*
 * Generic page-visit model. build passes the caller's event type to BaseModel's create and casts
 * the result, so a type that yields another class throws ClassCastException. setTriggerPage fills
 * the private field.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitPageModel extends BaseModel {
    private String TriggerPage = "无";// 触发页面

    public VisitPageModel(EventType type) {
        super(type);
    }

    public static VisitPageModel build(EventType eventType) {
        return (VisitPageModel) create(eventType);
    }

    public VisitPageModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }
}
