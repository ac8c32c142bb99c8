/*
 * Click event on a search result. build() does not use BaseModel's create; it takes KKTrackAgent's
 * singleton getModel result for EventType.SearchResultClk and casts it, so if that type maps to
 * another class the cast throws ClassCastException. The setters chain by returning this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class SearchResultClkModel extends BaseModel{
    public String SearchKeyword = "无";// 搜索关键词
    public String SearchResultType = "无";//搜索结果卡片类型
    /**
     * Hit position of the clicked result; it stays 0 if setSearchOrderNumber is never called.
     */
    public int SearchOrderNumber = 0;// 搜索命中位置
    public String SearchSrc = "无";//搜索来源

    public SearchResultClkModel(EventType type) {
        super(type);
    }

    public static SearchResultClkModel build() {
        return (SearchResultClkModel) KKTrackAgent.getInstance().getModel(EventType.SearchResultClk);
    }

    public SearchResultClkModel setSearchKeyword(String searchKeyword) {
        SearchKeyword = searchKeyword;
        return this;
    }

    public SearchResultClkModel setSearchResultType(String searchResultType) {
        SearchResultType = searchResultType;
        return this;
    }

    public SearchResultClkModel setSearchOrderNumber(int searchOrderNumber) {
        SearchOrderNumber = searchOrderNumber;
        return this;
    }

    public SearchResultClkModel setSearchSrc(String searchSrc) {
        SearchSrc = searchSrc;
        return this;
    }
}
