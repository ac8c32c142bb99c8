/*
 * Holds three public source-page level fields, each defaulting to "无". With no factory, instances
 * come from the constructor or from subclasses.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class SrcPageLevelBaseModel extends BaseModel {
    public String SrcPageLevel1 = "无"; // 跳入页面类别一级
    public String SrcPageLevel2 = "无"; // 跳入页面类别二级
    public String SrcPageLevel3 = "无"; // 跳入页面类别三级

    public SrcPageLevelBaseModel(EventType type) {
        super(type);
    }

}
