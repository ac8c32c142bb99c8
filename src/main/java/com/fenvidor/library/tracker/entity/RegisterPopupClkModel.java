/*
 * Records a button click on the register popup, holding the trigger page and button name, which
 * are set through chained setters after create().
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class RegisterPopupClkModel extends BaseModel {

    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 按钮名称
     */
    public String ButtonName = "无";

    public static RegisterPopupClkModel create() {
        // Tied to EventType.RegisterPopupClk. The inherited factory must build this class, or the
        // cast throws.
        return (RegisterPopupClkModel) create(EventType.RegisterPopupClk);
    }

    public RegisterPopupClkModel(EventType eventType) {
        super(eventType);
    }

    public  RegisterPopupClkModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    /**
     * Stores the name as given, so null or empty replaces the "无" default.
     */
    public  RegisterPopupClkModel buttonName(String ButtonName) {
        this.ButtonName = ButtonName;
        return this;
    }
}
