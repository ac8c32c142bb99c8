/*
 * Parcelable request for the comment screen, carrying the target work's id and title, the comment
 * being answered, a source string and a source type. Callers build it with create and chained
 * setters. launch then puts the whole object into the intent under the shared extra key, and the
 * screen rebuilds it through CREATOR.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.features.comment.CommentActivity;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.ui.animation.ActivityAnimation;

/**
 * 发评论, 回复评论
 */
public class LaunchComment extends LaunchParam implements Parcelable {
    /**
     * 回复哪条评论
     */
    private long commentId;

    /**
     * 评论什么作品
     */
    private String targetTitle;

    /**
     * 作品ID
     */
    private long targetId;

    /**
     * 来源
     */
    private String source;

    /**
     * 要回复谁
     */
    private Comment comment;

    /**
     * 来源类型
     */
    private int sourceType;

    public LaunchComment setSourceType(int type) {
        sourceType = type;
        return this;
    }

    public Comment getComment() {
        return comment;
    }

    public LaunchComment setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    public String getSource() {
        return source;
    }

    public LaunchComment setSource(String source) {
        this.source = source;
        return this;
    }

    public long getCommentId() {
        return commentId;
    }

    public LaunchComment setCommentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public LaunchComment setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
        return this;
    }

    public LaunchComment setTargetId(long targetId) {
        this.targetId = targetId;
        return this;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Private so instances come only from create or from a parcel.
     */
    private LaunchComment() {
    }

    public static LaunchComment create() {
        return new LaunchComment();
    }

    @Override
    public void launch(Context context) {
        // Checked once and used for both the transition and the task flag.
        boolean atActivity = context instanceof Activity;
        if (atActivity) {
            Activity activity = (Activity) context;
            // The transition is set before startActivity, passing SLIDE_BOTTOM's exit resource
            // first and its enter resource second.
            activity.overridePendingTransition(
                    ActivityAnimation.SLIDE_BOTTOM.exitAnim, ActivityAnimation.SLIDE_BOTTOM.enterAnim);

        }
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("_intent_extra_param_", this);
        // Without an Activity there is no task to join, so FLAG_ACTIVITY_NEW_TASK is needed.
        if (!atActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor below: commentId, targetTitle,
        // targetId, source, comment, sourceType. Any shift would make each later read take the
        // wrong type.
        dest.writeLong(this.commentId);
        dest.writeString(this.targetTitle);
        dest.writeLong(this.targetId);
        dest.writeString(this.source);
        // A null comment is written as a null marker and read back as null.
        dest.writeParcelable(this.comment, flags);
        dest.writeInt(sourceType);
    }

    protected LaunchComment(Parcel in) {
        this.commentId = in.readLong();
        this.targetTitle = in.readString();
        this.targetId = in.readLong();
        this.source = in.readString();
        // Comment's class loader lets the parcel find that class's CREATOR.
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        sourceType = in.readInt();
    }

    public static final Creator<LaunchComment> CREATOR = new Creator<LaunchComment>() {
        @Override
        public LaunchComment createFromParcel(Parcel source) {
            return new LaunchComment(source);
        }

        @Override
        public LaunchComment[] newArray(int size) {
            return new LaunchComment[size];
        }
    };
}
