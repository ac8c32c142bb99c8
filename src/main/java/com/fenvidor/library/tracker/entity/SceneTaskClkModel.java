/*
 * Click event for scene tasks. create() requests EventType.SceneTaskClk, and the chained setters
 * overwrite the trigger page and button name, which otherwise keep the "无" placeholder. Both
 * fields are public, so callers can also assign them directly.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class SceneTaskClkModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面
    public String ButtonName = "无";// 按钮名称

    public SceneTaskClkModel(EventType type) {
        super(type);
    }

    public static SceneTaskClkModel create() {
        return (SceneTaskClkModel) create(EventType.SceneTaskClk);
    }

    public SceneTaskClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public SceneTaskClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }
}
