/*
 * Carries the properties of one comic-reading event: comic and topic identity, author, read
 * progress, payment, source pages, category and download or privilege flags. It has no static
 * factory, so callers build it through the constructor with an event type of their choice and then
 * chain the setters. Every setter stores its argument as given, with no checks.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class ReadComicModel extends BaseModel {

    /**
     * 漫画ID
     */
    public long ComicID = 0;

    /**
     * 漫画名称
     */
    public String ComicName = "无";

    /**
     * 漫画类型
     */
    public String ComicType = "无";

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
     * 是否翻到最后一页
     */
    public boolean ToBottom = false;

    /**
     * 是否放大查看
     */
    public boolean IsMagnify = false;

    /**
     * 漫画来源
     */
    public String TopicSource = "无";

    /**
     * 是否付费漫画
     */
    public boolean IsPaidComic = false;

    /**
     * 目前价格
     */
    public float CurrentPrice = 0;

    /**
     * 读到百分比
     */
    public float ReadPer = 0;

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
     * 漫画分类
     */
    public String Category = "无";

    /**
     * 是否下载后的漫画
     */
    public boolean IsDownloadComic = false;

    /**
     * 是否可以下载漫画
     */
    public boolean IsAllowDownload = false;

    /**
     * 是否为作者特权
     */
    public boolean IsPrivilege = false;

    /**
     * The caller supplies the event type, so this class can describe any event passed in.
     */
    public ReadComicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The ID is stored as a long, and 0 stays the value if this is never called.
     */
    public ReadComicModel comicId(long id) {
        ComicID = id;
        return this;
    }

    public ReadComicModel comicName(String name) {
        ComicName = name;
        return this;
    }

    public ReadComicModel comicType(String type) {
        ComicType = type;
        return this;
    }

    public ReadComicModel topicId(long id) {
        TopicID = id;
        return this;
    }

    public ReadComicModel topicName(String name) {
        TopicName = name;
        return this;
    }

    public ReadComicModel nickname(String name) {
        NickName = name;
        return this;
    }

    /**
     * Sets ToBottom; the setter name drops the field's "To" prefix.
     */
    public ReadComicModel bottom(boolean isToBottom) {
        ToBottom = isToBottom;
        return this;
    }

    public ReadComicModel magnify(boolean isMagnify) {
        IsMagnify = isMagnify;
        return this;
    }

    public ReadComicModel topicSource(String topicSource) {
        TopicSource = topicSource;
        return this;
    }

    public ReadComicModel paidComic(boolean isPaidComic) {
        IsPaidComic = isPaidComic;
        return this;
    }

    public ReadComicModel currentPrice(float currentPrice) {
        CurrentPrice = currentPrice;
        return this;
    }

    /**
     * The percentage is stored as given, with no clamping; the code does not fix whether 50 or 0.5
     * means half.
     */
    public ReadComicModel readPer(float readPer) {
        ReadPer = readPer;
        return this;
    }

    /**
     * Unlike ConsumeModel.setPageLevels, null or empty values are stored here and replace "无".
     */
    public ReadComicModel level1(String srcPageLevel1) {
        SrcPageLevel1 = srcPageLevel1;
        return this;
    }

    public ReadComicModel level2(String srcPageLevel2) {
        SrcPageLevel2 = srcPageLevel2;
        return this;
    }

    public ReadComicModel level3(String srcPageLevel3) {
        SrcPageLevel3 = srcPageLevel3;
        return this;
    }

    /**
     * Writes Category, whatever the parameter name suggests.
     */
    public ReadComicModel category(String class1) {
        Category = class1;
        return this;
    }

    /**
     * Despite the "set" prefix, it returns this so it can sit in a chain like the other setters.
     */
    public ReadComicModel setDownloadComic(boolean downloadComic) {
        IsDownloadComic = downloadComic;
        return this;
    }

    public ReadComicModel setAllowDownload(boolean allowDownload) {
        IsAllowDownload = allowDownload;
        return this;
    }

    /**
     * Writes IsPrivilege; the method shares its name with the flag, not with the usual setter
     * form.
     */
    public ReadComicModel isPrivilege(boolean isPrivilege) {
        IsPrivilege = isPrivilege;
        return this;
    }
}
