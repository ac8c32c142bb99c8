/*
 * Leave-popup visit event. create() requests EventType.VisitLeavePopup, and triggerPage records
 * where it happened, replacing the "无" default.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 访问离开弹窗
 */
public class VisitLeavePopupModel extends BaseModel{
    public String TriggerPage = "无";// 触发页面

    public VisitLeavePopupModel(EventType type) {
        super(type);
    }
    public static VisitLeavePopupModel create() {
        return (VisitLeavePopupModel) create(EventType.VisitLeavePopup);
    }

    public VisitLeavePopupModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
