/*
 * Records a comment action: the page, the commented object, the kind of action, the comment ID and
 * whether it succeeded. Setters chain, and the action and result are chosen by calling one named
 * method rather than by passing a value.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 评论
 * EventType.Comment
 */
public class CommentModel extends BaseModel {
    public String TriggerPage = "无";
    public String ObjectID = "无";
    public String ObjectName = "无";
    public String Action = "无";
    public String CommentID = "无";
    /**
     * 1 means success and 0 means failure; 0 is also the default, so a model sent without
     * success() reports a failure.
     */
    public int IsSuccess = 0;

    public CommentModel(EventType event) {
        super(event);
    }

    public CommentModel triggerPage(String TriggerPage) {
        this.TriggerPage = TriggerPage;
        return this;
    }

    public CommentModel objectId(long ObjectID) {
        // The id is stored as text, so 12345L becomes "12345"; the unset default stays "无".
        this.ObjectID = String.valueOf(ObjectID);
        return this;
    }

    public CommentModel objectName(String ObjectName) {
        this.ObjectName = ObjectName;
        return this;
    }

    /**
     * Each action method overwrites Action, so only the last one called is kept.
     */
    public CommentModel actionPublish() {
        this.Action = "发表";
        return this;
    }

    public CommentModel actionReply() {
        this.Action = "回复";
        return this;
    }

    public CommentModel actionDelete() {
        this.Action = "删除";
        return this;
    }

    public CommentModel actionCancelDelete() {
        this.Action = "取消删除";
        return this;
    }

    public CommentModel commentId(String CommentID) {
        this.CommentID = CommentID;
        return this;
    }

    public CommentModel success() {
        this.IsSuccess = 1;
        return this;
    }

    public CommentModel failure() {
        this.IsSuccess = 0;
        return this;
    }

    public static CommentModel create() {
        return BaseModel.create(EventType.Comment);
    }
}
