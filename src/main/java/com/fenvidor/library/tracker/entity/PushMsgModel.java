/*
 * Describes a push notification for either a received or a clicked event: task ID, push channel,
 * title, text, picture, target tab and page, and type fields. Both events share this class and
 * differ only in the EventType chosen by the factory. Chained setters fill it, and the channel is
 * set only through two fixed-text methods.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class PushMsgModel extends BaseModel {

    /**
     * 任务ID
     */
    public String NewPushTaskID = "无";

    /**
     * 推送渠道
     */
    public String MsgSDK = "无";

    /**
     * 通知标题
     */
    public String Title = "无";

    /**
     * 通知文本
     */
    public String Alert = "无";

    /**
     * 通知图片
     */
    public String NoticePic = "无";

    /**
     * 触发TAB类型
     */
    public int TargetTab = 0;

    /**
     * 触发页面类型
     */
    public String TargetPage = "无";

    /**
     * 通知类型
     */
    public String NotifyType = "无";


    /**
     * 推送类型
     */
    public String PushMsgType = "无";


    /**
     * 内容类型
     */
    public String MsgMethod = "无";

    /**
     * Same class as createClick, but tagged PushMsgRec, so the event type is the only thing
     * separating received from clicked.
     */
    public static PushMsgModel createReceive() {
        return (PushMsgModel) create(EventType.PushMsgRec);
    }

    /**
     * Tagged PushMsgClk; the cast fails if the inherited factory builds another type for it.
     */
    public static PushMsgModel createClick() {
        return (PushMsgModel) create(EventType.PushMsgClk);
    }

    public PushMsgModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The parameter name differs from the field, but it writes NewPushTaskID.
     */
    public PushMsgModel taskId(String TaskId) {
        this.NewPushTaskID = TaskId;
        return this;
    }

    /**
     * 信鸽通道
     */
    public PushMsgModel xgSDK() {
        // The channel is set by the fixed strings in xgSDK and oppoSDK. Calling both in one chain
        // keeps the later one.
        this.MsgSDK = "信鸽通道";
        return this;
    }

    /**
     * oppo通道
     */
    public PushMsgModel oppoSDK() {
        this.MsgSDK = "OPPO通道";
        return this;
    }

    public PushMsgModel title(String Title) {
        this.Title = Title;
        return this;
    }

    public PushMsgModel alert(String Alert) {
        this.Alert = Alert;
        return this;
    }

    public PushMsgModel noticePic(String NoticePic) {
        this.NoticePic = NoticePic;
        return this;
    }

    /**
     * The tab is stored as an int with no range check, and stays 0 if never set.
     */
    public PushMsgModel targetTab(int TargetTab) {
        this.TargetTab = TargetTab;
        return this;
    }

    public PushMsgModel targetPage(String TargetPage) {
        this.TargetPage = TargetPage;
        return this;
    }

    public PushMsgModel pushMsgType(String PushMsgType) {
        this.PushMsgType = PushMsgType;
        return this;
    }

    public PushMsgModel msgMethod(String MsgMethod) {
        this.MsgMethod = MsgMethod;
        return this;
    }

    public PushMsgModel notifyType(String NotifyType) {
        this.NotifyType = NotifyType;
        return this;
    }
}
