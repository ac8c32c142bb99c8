/*
 * Offline-download page visit event. create() requests EventType.VisitOffLineDownloadPage, and
 * triggerPage replaces the "无" default, returning the same object so the call can be chained.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitOffLineDownloadPageModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面

    public static VisitOffLineDownloadPageModel create() {
        return (VisitOffLineDownloadPageModel) create(EventType.VisitOffLineDownloadPage);
    }

    public VisitOffLineDownloadPageModel(EventType type) {
        super(type);
    }

    public VisitOffLineDownloadPageModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
