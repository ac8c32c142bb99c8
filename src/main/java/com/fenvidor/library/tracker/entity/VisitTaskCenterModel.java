/*
 * Task-center visit event. create() requests EventType.VisitTaskCenter, and the chained
 * triggerPage call records the page that opened it, defaulting to "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitTaskCenterModel extends BaseModel{
    public String TriggerPage = "无";// 触发页面

    public static VisitTaskCenterModel create() {
        return (VisitTaskCenterModel) create(EventType.VisitTaskCenter);
    }

    public VisitTaskCenterModel(EventType type) {
        super(type);
    }
    public VisitTaskCenterModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
