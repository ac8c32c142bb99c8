/*
 * Gson model of one received-likes entry: the users who liked, and the liked comment with its
 * counts, target id and target comic. Both the outer class and the nested LikeComment are
 * Parcelables whose protected constructors read fields in exactly the order their writeToParcel
 * methods write them. LikeComment travels inside the outer parcel through writeParcelable. Users
 * are written as a typed list of Comment.CommentUser and rebuilt with that class's CREATOR.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiveLike extends BaseModel implements Parcelable {
    @SerializedName("users")
    private List<Comment.CommentUser> users;
    @SerializedName("comment")
    private LikeComment comment;

    public List<Comment.CommentUser> getUsers() {
        return users;
    }

    public void setUsers(List<Comment.CommentUser> users) {
        this.users = users;
    }

    public LikeComment getComment() {
        return comment;
    }

    public void setComment(LikeComment comment) {
        this.comment = comment;
    }

    /**
     * Its id is a String here, unlike the long targetId, and both content and id carry no
     * SerializedName, so Gson matches them by field name.
     */
    public static class LikeComment extends BaseModel implements Parcelable {
        private String id;

        public String getContent() {
            // TextUtils.isEmpty covers both null and the empty string, so callers get an empty
            // string for either and never null.
            return TextUtils.isEmpty(content) ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * likes_count is the number and likes_count_info a separate server-sent string; neither is
         * derived from the other here.
         */
        @SerializedName("likes_count")
        private long likesCount;

        public long getLikesCount() {
            return likesCount;
        }

        public void setLikesCount(long likesCount) {
            this.likesCount = likesCount;
        }

        public String getLikesCountInfo() {
            return likesCountInfo;
        }

        public void setLikesCountInfo(String likesCountInfo) {
            this.likesCountInfo = likesCountInfo;
        }

        @SerializedName("likes_count_info")
        private String likesCountInfo;
        @SerializedName("target_id")
        private long targetId;

        public long getTargetId() {
            return targetId;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public TargetComic getTargetComic() {
            return targetComic;
        }

        public void setTargetComic(TargetComic targetComic) {
            this.targetComic = targetComic;
        }

        @SerializedName("target_comic")
        private TargetComic targetComic;

        public LikeComment() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: id, content, likesCount, likesCountInfo, targetId, targetComic; the parcel
            // constructor must mirror it, since a long read where a string was written would
            // misalign everything after.
            dest.writeString(this.id);
            dest.writeString(this.content);
            dest.writeLong(this.likesCount);
            dest.writeString(this.likesCountInfo);
            dest.writeLong(this.targetId);
            dest.writeParcelable(this.targetComic, flags);
        }

        protected LikeComment(Parcel in) {
            this.id = in.readString();
            this.content = in.readString();
            this.likesCount = in.readLong();
            this.likesCountInfo = in.readString();
            this.targetId = in.readLong();
            this.targetComic = in.readParcelable(TargetComic.class.getClassLoader());
        }

        public static final Parcelable.Creator<LikeComment> CREATOR = new Parcelable.Creator<LikeComment>() {
            @Override
            public LikeComment createFromParcel(Parcel source) {
                return new LikeComment(source);
            }

            @Override
            public LikeComment[] newArray(int size) {
                return new LikeComment[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null users list is written as a marker and comes back as null from
        // createTypedArrayList, not as an empty list; the comment follows and may also be null.
        dest.writeTypedList(this.users);
        dest.writeParcelable(this.comment, flags);
    }

    public ReceiveLike() {
    }

    protected ReceiveLike(Parcel in) {
        // Uses Comment.CommentUser.CREATOR directly, matching the writeTypedList call, which
        // writes no class names for list items.
        this.users = in.createTypedArrayList(Comment.CommentUser.CREATOR);
        this.comment = in.readParcelable(LikeComment.class.getClassLoader());
    }

    public static final Parcelable.Creator<ReceiveLike> CREATOR = new Parcelable.Creator<ReceiveLike>() {
        @Override
        public ReceiveLike createFromParcel(Parcel source) {
            return new ReceiveLike(source);
        }

        @Override
        public ReceiveLike[] newArray(int size) {
            return new ReceiveLike[size];
        }
    };
}
