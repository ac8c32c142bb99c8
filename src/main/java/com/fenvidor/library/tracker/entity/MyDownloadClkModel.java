/*
 * Records which button was clicked on the my-downloads screen. The button name is set through a
 * chained setter after create().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 我的下载点击
 */
public class MyDownloadClkModel extends BaseModel {

    /**
     * 按钮名称
     */
    public String ButtonName = "无";

    public static MyDownloadClkModel create() {
        // The event type is fixed to MyDownloadClk, and the cast fails if the inherited factory
        // returns another type.
        return (MyDownloadClkModel) create(EventType.MyDownloadClk);
    }

    public MyDownloadClkModel(EventType eventType) {
        super(eventType);
    }

    public MyDownloadClkModel buttonName(String ButtonName) {
        this.ButtonName = ButtonName;
        return this;
    }
}
