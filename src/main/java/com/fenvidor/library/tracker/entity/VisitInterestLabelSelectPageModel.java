/*
 * Visit event for the interest-label selection page. create() requests
 * EventType.VisitInterestLabelSelectPage, and curPage records the current page, which stays "无" if
 * curPage is never called.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class VisitInterestLabelSelectPageModel extends BaseModel {
    public String Curpage = "无";// 当前页面

    public static VisitInterestLabelSelectPageModel create() {
        return (VisitInterestLabelSelectPageModel) create(EventType.VisitInterestLabelSelectPage);
    }

    public VisitInterestLabelSelectPageModel(EventType type) {
        super(type);
    }

    public VisitInterestLabelSelectPageModel curPage(String curPage) {
        this.Curpage = curPage;
        return this;
    }
}
