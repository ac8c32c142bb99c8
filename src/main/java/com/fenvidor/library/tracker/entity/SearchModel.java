/*
 * Search event model. create() asks BaseModel for an EventType.Search instance, and each chained
 * setter overwrites one public field and returns the same object, as in
 * create().triggerPage(p).searchKeyWord(k).resultExit(true). Strings left unset stay "无", and
 * ResultExist stays false.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class SearchModel extends BaseModel {
    public String TriggerPage = "无";// 触发页面
    public String SearchKeyword = "无";// 搜索关键词
    public boolean ResultExist = false;// 是否存在
    public String SearchResultType = "无";//搜索结果卡片类型
    public String SearchSrc="无";//搜索资源

    public static SearchModel create() {
        return (SearchModel) create(EventType.Search);
    }

    public SearchModel(EventType type) {
        super(type);
    }

    public SearchModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public SearchModel searchKeyWord(String SearchKeyword) {
        this.SearchKeyword = SearchKeyword;
        return this;
    }

    /**
     * Stores whether the search returned results; false is also the default, so skipping this call
     * reports no results.
     */
    public SearchModel resultExit(boolean ResultExist) {
        this.ResultExist = ResultExist;
        return this;
    }
    public SearchModel setSeachResultType(String searchResultType) {
        SearchResultType = searchResultType;
        return this;
    }
    public SearchModel setSearchSrc(String searchSrc) {
        SearchSrc = searchSrc;
        return this;
    }
}
