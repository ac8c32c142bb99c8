/*
 * Holds the trigger page, ad slot name and ad source for a successful ad download in public fields
 * that default to "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class DownloadSuccessAdsModel extends BaseModel {

    /**
     * 上一级页面
     */
    public String TriggerPage = "无";
    /**
     * 广告位置
     */
    public String AdsName = "无";
    /**
     * 广告来源
     */
    public String AdsSource = "无";


    public DownloadSuccessAdsModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Only calls the BaseModel check, adding no rule of its own for these fields.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
