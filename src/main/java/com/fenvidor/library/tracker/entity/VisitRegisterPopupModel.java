/*
 * Register-popup visit event. create() requests EventType.VisitRegisterPopup, and triggerPage
 * records the page, which otherwise stays "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitRegisterPopupModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面

    public VisitRegisterPopupModel(EventType type) {
        super(type);
    }
    public static VisitRegisterPopupModel create() {
        return (VisitRegisterPopupModel) create(EventType.VisitRegisterPopup);
    }

    public VisitRegisterPopupModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
