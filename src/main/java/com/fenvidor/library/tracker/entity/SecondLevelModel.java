/*
 * A second-level list visit event. create builds it for the VisitCurrencyList event type through
 * the base factory and casts the result. itemName replaces the default list name and returns the
 * model for chaining.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * Visit to a second-level list page.
 */
public class SecondLevelModel extends BaseModel {
    public String ItemName = "无"; // 列表名称

    public static SecondLevelModel create() {
        return (SecondLevelModel) create(EventType.VisitCurrencyList);
    }

    public SecondLevelModel(EventType event) {
        super(event);
    }

    public SecondLevelModel itemName(String itemName) {
        this.ItemName = itemName;
        return this;
    }
}
