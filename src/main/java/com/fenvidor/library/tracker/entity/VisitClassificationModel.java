/*
 * Classification-visit event from create() with EventType.VisitClassification. It has no setters,
 * so callers assign the public TriggerPage and Category fields directly.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitClassificationModel extends BaseModel{
    public String TriggerPage = "无";// 触发页面
    public String Category = "无";// 分类

    public static VisitClassificationModel create() {
        return (VisitClassificationModel) create(EventType.VisitClassification);
    }

    public VisitClassificationModel(EventType type) {
        super(type);
    }
}
