/*
 * Records what a user picked on the cold-start selection screens: the page, whether they skipped,
 * and the sex and label choices, each set by a chainable setter that returns this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 冷启动用户选择
 * EventType.ColdStartUserSelection
 */
public class ColdStartUserSelectionModel extends BaseModel {
    public String TriggerPage = "无";
    /**
     * False by default, so a model sent without isSkip(...) reads as not skipped.
     */
    public boolean IsSkip = false;
    /**
     * Each holds one string, and its setter replaces the value rather than appending to it.
     */
    public String SexSelect = "无", LabelSelect = "无";

    public ColdStartUserSelectionModel(EventType event) {
        super(event);
    }

    public ColdStartUserSelectionModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public ColdStartUserSelectionModel isSkip(boolean isSkip) {
        this.IsSkip = isSkip;
        return this;
    }

    public ColdStartUserSelectionModel sexSelect(String sexSelect) {
        this.SexSelect = sexSelect;
        return this;
    }

    public ColdStartUserSelectionModel labelSelect(String labelSelect) {
        this.LabelSelect = labelSelect;
        return this;
    }

    public static ColdStartUserSelectionModel create() {
        return BaseModel.create(EventType.ColdStartUserSelection);
    }
}
