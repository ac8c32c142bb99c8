/*
 * Builds a click or impression record for one module item, such as a topic or a comic, through
 * chained setters, then passes it to KKContentTracker. trackItemClk reports a click and
 * cacheItemImp records an impression. Both first check that the item is valid. They then overwrite
 * the current and previous page from TrackRouterManger, so values set through curPage or prePage
 * do not survive a successful call.
 */
package com.fenvidor.comic.features.tracker.bean;

import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.TrackRouterManger;

/**
 * 专辑，漫画点击/曝光事件
 */
public class ContentEvent {
    public String CurPage;//当前页面
    public String PrePage;//上一页面

    public String ItemName;//模块名称
    public int ItemPos;//模块位置

    public String ItemType;//模块类型:专题、漫画
    public int InItemPos;//在当前标签页中的位置

    public long TopicID;//专辑ID
    public String TopicName = "";//专辑名称

    public long ComicID;//漫画ID
    public String ComicName = "";//漫画名称
    public String ItemStyle;

    /**
     * The type given here decides which ID isValid demands later.
     */
    public ContentEvent(String ItemType) {
        this.ItemType = ItemType;
    }

    public ContentEvent curPage(String CurPage) {
        this.CurPage = CurPage;
        return this;
    }

    public ContentEvent prePage(String PrePage) {
        this.PrePage = PrePage;
        return this;
    }

    public ContentEvent itemName(String ItemName) {
        this.ItemName = ItemName;
        return this;
    }

    public ContentEvent itemPos(int ItemPos) {
        this.ItemPos = ItemPos;
        return this;
    }

    public ContentEvent itemType(String ItemType) {
        this.ItemType = ItemType;
        return this;
    }

    public ContentEvent inItemPos(int InItemPos) {
        this.InItemPos = InItemPos;
        return this;
    }

    public ContentEvent topicId(long TopicID) {
        this.TopicID = TopicID;
        return this;
    }

    public ContentEvent topicName(String TopicName) {
        this.TopicName = TopicName;
        return this;
    }

    public ContentEvent comicId(long ComicID) {
        this.ComicID = ComicID;
        return this;
    }

    public ContentEvent comicName(String ComicName) {
        this.ComicName = ComicName;
        return this;
    }

    public ContentEvent itemStyle(String ItemStyle) {
        this.ItemStyle = ItemStyle;
        return this;
    }

    /**
     * Runs only after isValid passes, so a rejected event keeps whatever page values it already
     * had.
     */
    private void setValues() {
        CurPage = TrackRouterManger.getInstance().getCurrentPage();
        PrePage = TrackRouterManger.getInstance().getPreviousPage();
    }

    public void trackItemClk() {
        if (isValid()) {
            setValues();
            KKContentTracker.reportItemClick(this);//发送
        }
    }

    /**
     * Takes the same validity check and page overwrite as trackItemClk, but hands the event to
     * recordItemImpression instead of reportItemClick.
     */
    public void cacheItemImp() {
        if (isValid()) {
            setValues();
            KKContentTracker.recordItemImpression(this);//记录
        }
    }

    // 专题和漫画需要有效的ID，其他类型只要求类型不为空
    private boolean isValid() {
        // A null type is always rejected. For example, type "漫画" with ComicID 0 returns false and
        // nothing is sent. Any type other than the two listed passes with no ID check at all.
        boolean ret = false;
        if (null != ItemType) {
            switch (ItemType) {
                case "专题":
                    if (TopicID <= 0) {
                        return ret;
                    }
                    break;
                case "漫画":
                    if (ComicID <= 0) {
                        return ret;
                    }
                    break;
                default:
                    break;
            }
            ret = true;
        }
        return ret;
    }

}
