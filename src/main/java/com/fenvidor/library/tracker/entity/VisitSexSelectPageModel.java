/*
 * Sex-selection page visit event. create() requests EventType.VisitSexSelectPage, and curPage
 * records the current page; without that call it stays "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitSexSelectPageModel extends BaseModel {
    public String Curpage = "无";// 当前页面

    public static VisitSexSelectPageModel create() {
        return (VisitSexSelectPageModel) create(EventType.VisitSexSelectPage);
    }

    public VisitSexSelectPageModel(EventType type) {
        super(type);
    }

    public VisitSexSelectPageModel curPage(String curPage) {
        this.Curpage = curPage;
        return this;
    }
}
