/*
 * Click event for the topic download button. create() requests EventType.TopicDownloadClk, and
 * buttonName records which button was pressed, defaulting to "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class TopicDownloadClkModel extends BaseModel{
    public String ButtonName="无"; // 按钮名称

    public static TopicDownloadClkModel create() {
        return (TopicDownloadClkModel) create(EventType.TopicDownloadClk);
    }

    public TopicDownloadClkModel(EventType type) {
        super(type);
    }

    public TopicDownloadClkModel buttonName(String buttonName) {
        this.ButtonName = buttonName;
        return this;
    }
}
