/*
 * Records a button click as a page name and a button name, both defaulting to the "无" placeholder
 * and set by chainable setters; create() obtains the instance from the agent for
 * EventType.ClickButton.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 点击按钮
 * EventType.ClickButton
 */
public class ClickButtonModel extends BaseModel {
    public String TriggerPage = "无";
    public String ButtonName = "无";

    public ClickButtonModel(EventType event) {
        super(event);
    }

    public static ClickButtonModel create() {
        return BaseModel.create(EventType.ClickButton);
    }

    public ClickButtonModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public ClickButtonModel buttonName(String buttonName) {
        this.ButtonName = buttonName;
        return this;
    }
}
