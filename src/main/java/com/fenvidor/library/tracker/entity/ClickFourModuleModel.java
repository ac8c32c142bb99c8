/*
 * Records a tap on one icon of the four-grid module, holding the page and the icon name, filled
 * through chainable setters. create() gets it from the agent for EventType.ClickFourModule, and
 * newInstance builds this class for that key.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class ClickFourModuleModel extends BaseModel {
    /**
     * 触发位置
     */
    public String TriggerPage = "无";
    /**
     * 四宫格图标名称
     */
    public String IconName = "无";

    public ClickFourModuleModel(EventType event) {
        super(event);
    }

    public ClickFourModuleModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ClickFourModuleModel iconName(String IconName) {
        this.IconName = IconName;
        return this;
    }

    public static ClickFourModuleModel create() {
        return BaseModel.create(EventType.ClickFourModule);
    }
}
