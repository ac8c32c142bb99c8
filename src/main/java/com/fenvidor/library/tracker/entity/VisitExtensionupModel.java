/*
 * Visit event for an extension item with an ID and a name. build takes the event type from the
 * caller and casts whatever KKTrackAgent's getModel returns, so a type mapped to another class
 * throws ClassCastException. The setters chain by returning this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class VisitExtensionupModel extends BaseModel {
    public String ExtensionId = "无"; // 推广 ID
    public String ExtensionName = "无"; // 推广名称

    public VisitExtensionupModel(EventType type) {
        super(type);
    }

    public static VisitExtensionupModel build(EventType type) {
        return (VisitExtensionupModel) KKTrackAgent.getInstance().getModel(type);
    }

    public VisitExtensionupModel extensionName(String extensionName) {
        this.ExtensionName = extensionName;
        return this;
    }

    public VisitExtensionupModel extensionId(String extensionId) {
        this.ExtensionId = extensionId;
        return this;
    }

}
