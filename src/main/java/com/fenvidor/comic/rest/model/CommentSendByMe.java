/*
 * Extends the base Comment with what a comment the user posted refers to: a biz_type number, the
 * comment it replied to, its own comic comment and the target comic, all filled by Gson from JSON
 * keys. The nested TargetComment describes the replied-to comment with sender and recipient users,
 * a deleted flag and its own ComicComment, while ComicComment carries just an id and text. Each
 * type writes its fields to a Parcel in one fixed order and reads them back in that order through
 * a protected constructor used by its CREATOR. The outer class first delegates to Comment through
 * super.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentSendByMe extends Comment {

    /**
     * Yields an empty string only when target_comic was absent; otherwise the value of
     * TargetComic.getTitle is returned unchanged, null included.
     */
    public String getComicName() {
        return targetComic != null ? targetComic.getTitle() : "";
    }

    /**
     * Raw int from the JSON key biz_type; nothing in this class interprets it, it is only stored
     * and parcelled.
     */
    @SerializedName("biz_type")
    private int bizType;
    /**
     * This is the nested TargetComment declared below, not CommentReplyForMe.TargetComment, so the
     * two JSON shapes under target_comment decode into different classes.
     */
    @SerializedName("target_comment")
    private TargetComment targetComment;
    @SerializedName("comic_comment")
    private ComicComment comicComment;
    @SerializedName("target_comic")
    private TargetComic targetComic;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public TargetComment getTargetComment() {
        return targetComment;
    }

    public void setTargetComment(TargetComment targetComment) {
        this.targetComment = targetComment;
    }

    public ComicComment getComicComment() {
        return comicComment;
    }

    public void setComicComment(ComicComment comicComment) {
        this.comicComment = comicComment;
    }

    public TargetComic getTargetComic() {
        return targetComic;
    }

    public void setTargetComic(TargetComic targetComic) {
        this.targetComic = targetComic;
    }

    /**
     * Unlike the reply-side TargetComment, this one has no id or content of its own; its text
     * lives in the nested comicComment.
     */
    public static class TargetComment implements Parcelable {

        @SerializedName("from_user")
        private CommentUser fromUser;

        public CommentUser getFromUser() {
            return fromUser;
        }

        public void setFromUser(CommentUser fromUser) {
            this.fromUser = fromUser;
        }

        public CommentUser getToUser() {
            return toUser;
        }

        public void setToUser(CommentUser toUser) {
            this.toUser = toUser;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        public ComicComment getComicComment() {
            return comicComment;
        }

        public void setComicComment(ComicComment comicComment) {
            this.comicComment = comicComment;
        }

        @SerializedName("to_user")
        private CommentUser toUser;

        @SerializedName("is_deleted")
        private boolean isDeleted;

        @SerializedName("comic_comment")
        private ComicComment comicComment;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Users and the comic comment go out with writeParcelable, which records the class
            // name and lets nulls come back as null; the deleted flag sits between them as a
            // single byte, so the read side must keep this exact order.
            dest.writeParcelable(this.fromUser, flags);
            dest.writeParcelable(this.toUser, flags);
            dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.comicComment, flags);
        }

        public TargetComment() {
        }

        protected TargetComment(Parcel in) {
            this.fromUser = in.readParcelable(CommentUser.class.getClassLoader());
            this.toUser = in.readParcelable(CommentUser.class.getClassLoader());
            this.isDeleted = in.readByte() != 0;
            this.comicComment = in.readParcelable(ComicComment.class.getClassLoader());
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

    /**
     * Its id and content carry no SerializedName, so Gson matches the JSON keys id and content by
     * field name.
     */
    public static class ComicComment implements Parcelable {

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        private String id;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id then content; the constructor below reads them back in this order, and swapping
            // either line would silently exchange the two strings.
            dest.writeString(this.id);
            dest.writeString(this.content);
        }

        public ComicComment() {
        }

        protected ComicComment(Parcel in) {
            this.id = in.readString();
            this.content = in.readString();
        }

        public static final Creator<ComicComment> CREATOR = new Creator<ComicComment>() {
            @Override
            public ComicComment createFromParcel(Parcel source) {
                return new ComicComment(source);
            }

            @Override
            public ComicComment[] newArray(int size) {
                return new ComicComment[size];
            }
        };
    }

    public CommentSendByMe() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Comment writes first to match super(in) in the parcel constructor; the four fields after
        // it follow the same order there: bizType, targetComment, comicComment, targetComic.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.bizType);
        dest.writeParcelable(this.targetComment, flags);
        dest.writeParcelable(this.comicComment, flags);
        dest.writeParcelable(this.targetComic, flags);
    }

    protected CommentSendByMe(Parcel in) {
        super(in);
        this.bizType = in.readInt();
        this.targetComment = in.readParcelable(TargetComment.class.getClassLoader());
        this.comicComment = in.readParcelable(ComicComment.class.getClassLoader());
        this.targetComic = in.readParcelable(TargetComic.class.getClassLoader());
    }

    public static final Creator<CommentSendByMe> CREATOR = new Creator<CommentSendByMe>() {
        @Override
        public CommentSendByMe createFromParcel(Parcel source) {
            return new CommentSendByMe(source);
        }

        @Override
        public CommentSendByMe[] newArray(int size) {
            return new CommentSendByMe[size];
        }
    };
}
