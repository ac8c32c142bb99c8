/*
 * Records that a book-list module was shown, with its page and list name set by chainable setters.
 * create() obtains the instance from the agent for EventType.BookListModuleExposure and casts it,
 * so the agent must return this class for that key.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 书单模块曝光
 * EventType.BookListModuleExposure
 */
public class BookListModuleExposureModel extends BaseModel {
    private String TriggerPage = "无";
    private String BookListName = "无";

    public BookListModuleExposureModel(EventType event) {
        super(event);
    }

    public BookListModuleExposureModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public BookListModuleExposureModel bookListName(String BookListName) {
        this.BookListName = BookListName;
        return this;
    }

    public static BookListModuleExposureModel create() {
        return BaseModel.create(EventType.BookListModuleExposure);
    }
}
