/*
 * Carries the properties of a topic-reading event: topic ID and name, author, category, source,
 * paid and collected flags, download permission, source pages, trigger module and page, and user
 * status. Callers get an instance from create() and fill it with chained setters, each storing its
 * argument unchecked. Strings start as "无", booleans as false and the ID as 0.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class ReadTopicModel extends BaseModel {

    /**
     * 主题ID
     */
    public long TopicID = 0;

    /**
     * 主题名称
     */
    public String TopicName = "无";

    /**
     * 作者昵称
     */
    public String NickName = "无";

    /**
     * 分类
     */
    public String Category = "无";

    /**
     * 来源
     */
    public String TopicSource = "无";

    /**
     * 是否是付费主题
     */
    public boolean IsPaidTopic = false;


    /**
     * 来源页面1级
     */
    public String SrcPageLevel1 = "无";

    /**
     * 来源页面2级
     */
    public String SrcPageLevel2 = "无";

    /**
     * 来源页面3级
     */
    public String SrcPageLevel3 = "无";

    /**
     * 是否收藏
     */
    public boolean IsCollection = false;

    /**
     * 是否允许下载
     */
    public boolean IsAllowDownload = false;


    /**
     * 触发模块
     */
    public String TriggerModule = "无";

    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 用户状态
     */
    public String UserStatus = "无";

    /**
     * The event type is fixed to ReadTopic, and the cast fails if the inherited factory returns
     * another type.
     */
    public static ReadTopicModel create() {
        return (ReadTopicModel) create(EventType.ReadTopic);
    }

    public ReadTopicModel(EventType eventType) {
        super(eventType);
    }

    public ReadTopicModel topicId(long id) {
        TopicID = id;
        return this;
    }

    public ReadTopicModel userStatus(String userStatus) {
        UserStatus = userStatus;
        return this;
    }

    /**
     * The title argument is stored in TopicName.
     */
    public ReadTopicModel topicName(String title) {
        TopicName = title;
        return this;
    }

    /**
     * Writes Category from the argument named class1.
     */
    public ReadTopicModel category(String class1) {
        Category = class1;
        return this;
    }

    public ReadTopicModel nickname(String name) {
        NickName = name;
        return this;
    }

    public ReadTopicModel topicSource(String topicSource) {
        TopicSource = topicSource;
        return this;
    }

    public ReadTopicModel paidTopic(boolean isPaidTopic) {
        IsPaidTopic = isPaidTopic;
        return this;
    }

    /**
     * The three level setters take no list and skip no empty values; each overwrites its field
     * directly.
     */
    public ReadTopicModel level1(String srcPageLevel1) {
        SrcPageLevel1 = srcPageLevel1;
        return this;
    }

    public ReadTopicModel level2(String srcPageLevel2) {
        SrcPageLevel2 = srcPageLevel2;
        return this;
    }

    public ReadTopicModel level3(String srcPageLevel3) {
        SrcPageLevel3 = srcPageLevel3;
        return this;
    }

    public ReadTopicModel setCollection(boolean collection) {
        IsCollection = collection;
        return this;
    }

    public ReadTopicModel setAllowDownload(boolean allowDownload) {
        IsAllowDownload = allowDownload;
        return this;
    }

    /**
     * Returns this despite the "set" prefix, so it chains like the other setters.
     */
    public ReadTopicModel setTriggerModule(String triggerModule) {
        TriggerModule = triggerModule;
        return this;
    }

    /**
     * Writes TriggerPage, with null or empty stored as given.
     */
    public ReadTopicModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

}
