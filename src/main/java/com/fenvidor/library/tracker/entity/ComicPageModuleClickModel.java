/*
 * Records a click inside a module on the comic player page: the topic and comic, the module and
 * button, plus a clicked topic id and its position. Every field is private with no getter and is
 * filled only through chainable setters that return this.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 漫画播放页模块点击
 * EventType.ComicPageModuleClick
 */
public class ComicPageModuleClickModel extends BaseModel {
    private String TopicName = "无"; //主题标题
    private long TopicID = 0L; //主题id
    private String ComicName = "无"; //动漫名称
    private long ComicID = 0L; //动漫id
    private String ButtonName = "无";
    private String ModuleName = "无";
    /**
     * The position stays 0 until topicLocation(...) is called.
     */
    private int TopicLocation = 0;
    /**
     * This is separate from TopicID, which topicId sets; it is set only by topicIdClk, so the two
     * ids never overwrite each other.
     */
    private long TopicIDClk = 0L;
    private String TriggerPage = "无";


    public ComicPageModuleClickModel(EventType event) {
        super(event);
    }

    public ComicPageModuleClickModel topicName(String name) {
        this.TopicName = name;
        return this;
    }

    public ComicPageModuleClickModel topicId(long id) {
        this.TopicID = id;
        return this;
    }

    public ComicPageModuleClickModel comicName(String name) {
        this.ComicName = name;
        return this;
    }

    public ComicPageModuleClickModel comicId(long id) {
        this.ComicID = id;
        return this;
    }

    public ComicPageModuleClickModel buttonName(String name) {
        this.ButtonName = name;
        return this;
    }

    public ComicPageModuleClickModel moduleName(String name) {
        this.ModuleName = name;
        return this;
    }
    public ComicPageModuleClickModel topicLocation(int l) {
        this.TopicLocation = l;
        return this;
    }
    public ComicPageModuleClickModel topicIdClk(long id) {
        this.TopicIDClk = id;
        return this;
    }
    public ComicPageModuleClickModel triggerPage(String name) {
        this.TriggerPage = name;
        return this;
    }

    /**
     * Casts the agent's model for ComicPageModuleClick unchecked, so the agent must hand back this
     * class for that key.
     */
    public static ComicPageModuleClickModel create() {
        return BaseModel.create(EventType.ComicPageModuleClick);
    }
}
