/*
 * Extends the base Comment with the comic and the earlier comment that a reply points at, filled
 * by Gson from the target_comic and target_comment keys. On writing, Comment first writes its own
 * fields, then targetComic and targetComment are appended. The parcel constructor calls super(in)
 * before reading them, so both sides stay aligned. The nested TargetComment is a small Parcelable
 * of its own holding the id, deleted flag and text of the comment replied to.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentReplyForMe extends Comment {

    /**
     * Falls back to an empty string only when targetComic is null; a null title from
     * TargetComic.getTitle is passed through as is.
     */
    public String getComicName() {
        return targetComic != null ? targetComic.getTitle() : "";
    }

    @SerializedName("target_comic")
    private TargetComic targetComic;

    public TargetComic getTargetComic() {
        return targetComic;
    }

    public void setTargetComic(TargetComic targetComic) {
        this.targetComic = targetComic;
    }

    public TargetComment getTargetComment() {
        return targetComment;
    }

    public void setTargetComment(TargetComment targetComment) {
        this.targetComment = targetComment;
    }

    @SerializedName("target_comment")
    private TargetComment targetComment;

    public CommentReplyForMe() {
    }

    public static class TargetComment implements Parcelable {

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        @SerializedName("id")
        private long id;

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        @SerializedName("is_deleted")
        private boolean isDeleted;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @SerializedName("content")
        private String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is id, deleted flag as one byte, then content; the parcel constructor
            // reads in the same order and treats any nonzero byte as deleted.
            dest.writeLong(this.id);
            dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.content);
        }

        public TargetComment() {
        }

        protected TargetComment(Parcel in) {
            this.id = in.readLong();
            this.isDeleted = in.readByte() != 0;
            this.content = in.readString();
        }

        public static final Creator<TargetComment> CREATOR = new Creator<TargetComment>() {
            @Override
            public TargetComment createFromParcel(Parcel source) {
                return new TargetComment(source);
            }

            @Override
            public TargetComment[] newArray(int size) {
                return new TargetComment[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Comment's fields must come first because the parcel constructor starts with super(in);
        // writing the two targets before the super call would shift every read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.targetComic, flags);
        dest.writeParcelable(this.targetComment, flags);
    }

    protected CommentReplyForMe(Parcel in) {
        super(in);
        this.targetComic = in.readParcelable(TargetComic.class.getClassLoader());
        this.targetComment = in.readParcelable(TargetComment.class.getClassLoader());
    }

    public static final Creator<CommentReplyForMe> CREATOR = new Creator<CommentReplyForMe>() {
        @Override
        public CommentReplyForMe createFromParcel(Parcel source) {
            return new CommentReplyForMe(source);
        }

        @Override
        public CommentReplyForMe[] newArray(int size) {
            return new CommentReplyForMe[size];
        }
    };
}
