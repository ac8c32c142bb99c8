/*
 * Carries the comment-list event with only BaseModel's fields; create() obtains it from the agent
 * for EventType.CommentList.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 浏览评论列表
 * EventType.CommentList
 */
public class CommentListModel extends BaseModel {
    public CommentListModel(EventType event) {
        super(event);
    }

    public static CommentListModel create() {
        return BaseModel.create(EventType.CommentList);
    }
}
