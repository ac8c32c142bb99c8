/*
 * Records that a module on the comic player page was shown. The topic, comic, module name and page
 * are held in private fields filled by chainable setters, and create() gets the instance from the
 * agent for EventType.ComicPageModuleExp.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 漫画播放页模块曝光
 * EventType.ComicPageModuleExp
 */
public class ComicPageModuleExp extends BaseModel {
    /**
     * A ready-made value for moduleName(...) and the only module name this class defines; any
     * other string is accepted as well.
     */
    public static final String MODULE_TRIAL_READ = "试读模块";

    private String TopicName = "无"; //主题标题
    private long TopicID = 0L; //主题id
    private String ComicName = "无"; //动漫名称
    private long ComicID = 0L; //动漫id
    private String ModuleName = "无";
    private String TriggerPage = "无";

    public ComicPageModuleExp(EventType event) {
        super(event);
    }

    public ComicPageModuleExp topicName(String name) {
        this.TopicName = name;
        return this;
    }

    public ComicPageModuleExp topicId(long id) {
        this.TopicID = id;
        return this;
    }

    public ComicPageModuleExp comicName(String name) {
        this.ComicName = name;
        return this;
    }

    public ComicPageModuleExp comicId(long id) {
        this.ComicID = id;
        return this;
    }

    public ComicPageModuleExp moduleName(String name) {
        this.ModuleName = name;
        return this;
    }

    public ComicPageModuleExp triggerPage(String name) {
        this.TriggerPage = name;
        return this;
    }

    public static ComicPageModuleExp create() {
        return BaseModel.create(EventType.ComicPageModuleExp);
    }
}
