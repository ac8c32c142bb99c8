/*
 * Holds the install event's first-use time, startup flag, channel names and update flag on top of
 * BaseModel's fields; BaseModel.newInstance builds it for EventType.AppInstall.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

import java.util.Date;

/**
 * APP安装
 * EventType.AppInstall
 */
public class AppInstallModel extends BaseModel {
    /**
     * 第一次使用时间
     */
    public Date FirstUseTime;
    /**
     * 是否启动
     */
    public boolean Startup;
    public String Channel = "无", CurrentChannel = "无";
    /**
     * 是否更新
     */
    public boolean IsUpdate = false;

    public AppInstallModel(EventType event) {
        super(event);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
