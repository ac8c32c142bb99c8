/*
 * Scene-task visit event from create() with EventType.VisitSceneTask. triggerPage records the
 * triggering page, replacing the "无" default, and returns this for chaining.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitSceneTask extends BaseModel {
    public String TriggerPage = "无"; // 触发页面

    public VisitSceneTask(EventType type) {
        super(type);
    }
    public static VisitSceneTask create() {
        return (VisitSceneTask) create(EventType.VisitSceneTask);
    }

    public VisitSceneTask triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
