/*
 * Records a click on a promotion slot: the trigger page, the slot name and the slot ID. Instances
 * come from build, which asks the tracking agent for a model, and are filled through chained
 * setters that return this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class ExtensionupClkModel extends BaseModel {

    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 推广位名称
     */
    public String ExtensionName = "无";

    /**
     * 推广位ID
     */
    public String ExtensionId = "无";


    public ExtensionupClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Takes the model from the KKTrackAgent singleton for the given event type and casts it, so an
     * event type whose model is not an ExtensionupClkModel throws ClassCastException.
     */
    public static ExtensionupClkModel build(EventType eventType) {
        return ((ExtensionupClkModel) KKTrackAgent.getInstance().getModel(eventType));
    }

    public ExtensionupClkModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public ExtensionupClkModel extensionName(String ExtensionName) {
        this.ExtensionName = ExtensionName;
        return this;
    }

    /**
     * The ID is kept as a string exactly as passed, so null or empty replaces the "无" default.
     */
    public ExtensionupClkModel extensionId(String ExtensionId) {
        this.ExtensionId = ExtensionId;
        return this;
    }
}
