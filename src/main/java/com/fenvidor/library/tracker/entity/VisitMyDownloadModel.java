/*
 * My-downloads visit event built by create() for EventType.VisitMyDownload. triggerPage sets the
 * page that led there and returns this for chaining.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitMyDownloadModel extends BaseModel{
    public String TriggerPage = "无";// 触发页面

    public static VisitMyDownloadModel create() {
        return (VisitMyDownloadModel) create(EventType.VisitMyDownload);
    }

    public VisitMyDownloadModel(EventType type) {
        super(type);
    }
    public VisitMyDownloadModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }
}
