/*
 * Records a button click on the offline download page. It holds only the button name, which is set
 * after create().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class OffLineDownloadPageClkModel extends BaseModel {

    /**
     * 按钮名称
     */
    public String ButtonName = "无";

    public static OffLineDownloadPageClkModel create() {
        // Tied to EventType.OffLineDownloadPageClk, and the inherited factory's result must be
        // this class or the cast throws.
        return (OffLineDownloadPageClkModel) create(EventType.OffLineDownloadPageClk);
    }

    public OffLineDownloadPageClkModel(EventType eventType) {
        super(eventType);
    }

    public OffLineDownloadPageClkModel buttonName(String ButtonName) {
        this.ButtonName = ButtonName;
        return this;
    }
}
