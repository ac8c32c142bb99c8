/*
 * Records a like or unlike, holding the trigger page, object kind, object ID and action. The
 * object kind and action are set only through fixed-text methods rather than free strings.
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

/**
 * 点赞
 */
public class LikeModel extends BaseModel {

    /**
     * 触发页面
     */
    public String TriggerPage = "无";

    /**
     * 点赞对象
     */
    public String LikeObject = "无";

    /**
     * 对象ID
     */
    public String ObjectID = "无";

    /**
     * 动作
     */
    public String Action = "无";

    public static LikeModel create() {
        return (LikeModel) create(EventType.Like);
    }

    public LikeModel(EventType eventType) {
        super(eventType);
    }

    public LikeModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * Turns the numeric ID into its decimal text, for example 12345 becomes "12345", so ObjectID
     * is never null once this is called.
     */
    public LikeModel objectId(long objectId) {
        ObjectID = String.valueOf(objectId);
        return this;
    }

    /**
     * The comic and comment variants overwrite the same field, so in one chain the last call wins.
     */
    public LikeModel likeComic() {
        LikeObject = "漫画";
        return this;
    }

    public LikeModel likeComment() {
        LikeObject = "漫画评论";
        return this;
    }

    /**
     * Like and cancel share the Action field, and the last of the two called in a chain is kept.
     */
    public LikeModel actionLike() {
        Action = "点赞";
        return this;
    }

    public LikeModel actionCancelLike() {
        Action = "取消点赞";
        return this;
    }

}
