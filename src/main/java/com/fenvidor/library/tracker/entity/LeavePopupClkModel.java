/*
 * Records a button click on the leave popup, holding the trigger page and button name, which are
 * set through chained setters after create().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class LeavePopupClkModel extends BaseModel {

    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 按钮名称
     */
    public String ButtonName = "无";

    public static LeavePopupClkModel create() {
        // The event type is fixed to LeavePopupClk, and the cast fails if the inherited factory
        // returns another model type.
        return (LeavePopupClkModel) create(EventType.LeavePopupClk);
    }

    public LeavePopupClkModel(EventType eventType) {
        super(eventType);
    }

    public LeavePopupClkModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public LeavePopupClkModel buttonName(String ButtonName) {
        this.ButtonName = ButtonName;
        return this;
    }
}
