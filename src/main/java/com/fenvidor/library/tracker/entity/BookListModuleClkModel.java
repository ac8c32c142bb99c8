/*
 * Records a click in a book-list module, holding the page, list name, button and topic ID, each
 * set by a chainable setter that returns this. The fields are private with no getters, so the
 * setters are the only way to fill them.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 书单模块点击
 * EventType.BookListModuleClk
 */
public class BookListModuleClkModel extends BaseModel {
    private String TriggerPage = "无";
    private String BookListName = "无";
    private String ButtonName = "无";
    /**
     * This is a boxed Long, so topicID(null) is accepted and replaces the 0 default with null.
     */
    private Long TopicID = 0L;

    public BookListModuleClkModel(EventType event) {
        super(event);
    }

    public BookListModuleClkModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public BookListModuleClkModel bookListName(String BookListName) {
        this.BookListName = BookListName;
        return this;
    }

    public BookListModuleClkModel buttonName(String ButtonName) {
        this.ButtonName = ButtonName;
        return this;
    }

    public BookListModuleClkModel topicID(Long TopicID) {
        this.TopicID = TopicID;
        return this;
    }

    public static BookListModuleClkModel create() {
        return BaseModel.create(EventType.BookListModuleClk);
    }
}
