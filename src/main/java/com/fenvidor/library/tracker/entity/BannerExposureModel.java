/*
 * Records one exposure of a top banner item, holding the page, the item's position and its name,
 * all set through chainable setters that each return this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 漫画置顶区曝光
 */
public class BannerExposureModel extends BaseModel {
    /**
     * 触发位置
     */
    public String TriggerPage = "无";
    /**
     * 内容位置
     */
    public int TriggerOrderNumber = 0;
    /**
     * 内容名称
     */
    public String ContentName = "无";

    public BannerExposureModel(EventType event) {
        super(event);
    }

    public BannerExposureModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public BannerExposureModel triggerOrderNumber(int TriggerOrderNumber) {
        this.TriggerOrderNumber = TriggerOrderNumber;
        return this;
    }

    public BannerExposureModel contentName(String ContentName) {
        this.ContentName = ContentName;
        return this;
    }

    /**
     * Asks the agent for the BannerExposure model and casts it unchecked, so this works only while
     * the agent returns a BannerExposureModel for that key.
     */
    public static BannerExposureModel create() {
        return BaseModel.create(EventType.BannerExposure);
    }
}
