/*
 * Models one user comment: its text, author and replied-to user, like state and counts, floor,
 * type, and the target it is attached to. It implements ILike by using its own id as the like
 * target and by sharing likesCount between the ILike methods and the plain getters. Author helpers
 * return -1 or "" when the user is missing, and isMySelf asks the account manager whether the
 * author is the current account. Comment and its nested CommentUser are Parcelable, writing and
 * reading every field in matching order.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.account.manager.KKAccountManager;

public class Comment extends BaseModel implements Parcelable, ILike {

    @SerializedName("replied_comment_id")
    private String repliedCommentId;
    @SerializedName("comic_id")
    private long comicId;
    // 评论游离行数
    @SerializedName("floor")
    private long floor;
    private String content;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("created_at_info")
    private String createdAtInfo;
    /**
     * id identifies this comment and is also what getLikeTargetId hands to the like logic.
     */
    private long id;
    private CommentUser user;
    @SerializedName("is_liked")
    private boolean isLiked;

    @SerializedName("likes_count")
    private long likesCount;
    @SerializedName("likes_count_info")
    private String likesCountInfo;
    @SerializedName("comment_type")
    private int commentType;    //评论类型,1:话评 2:本子评论 6:游戏 10:周边 11:物品评论
    @SerializedName("replied_user_id")
    private long repliedUserId;
    private int position;//回复全量回复，reply_id =id 这条为楼主的id，当前层， 在适配器内部的offset。

    /**
     * 多类型评论，指定某一个(target_type, target_id)
     * 用来指定评论的实体
     * <p>
     * target_type
     * 1, 话
     * 2, 本
     * 3, 周边
     * 4, 游戏
     * 5, 等级介绍
     */
    @SerializedName("target_type")
    private int targetType;

    /**
     * target_id
     * target_type对应的实体信息
     */
    @SerializedName("target_id")
    private long targetId;

    /**
     * 是否精选，
     * 1选中
     */
    @SerializedName("is_selected")
    private boolean isSelected;

    /**
     * source
     * 枚举码: 1, 通知
     * 2，阅读器
     * 3，话评
     * 4，话的屏蔽
     * 5， 写评
     * 6，游戏
     * 7，轻小说
     */
    @SerializedName("source")
    private int source;


    /**
     * 和我相关 跳转必带一个大字段
     * 1: 回复楼主， 精选
     * 2: 回复楼主, 没有精选
     * 3： 回复了其他人的评论
     */
    private int targetReply;

    /**
     * True only for value 1. isFromMessage below also accepts 2, and value 3 or any other value
     * gives false in both.
     */
    public boolean isTargetReply() {
        return targetReply == 1;
    }

    /**
     * 和我相关
     */
    public boolean isFromMessage(){
        return targetReply == 1 || targetReply == 2;
    }

    public void setTargetReply(int targetReply) {
        this.targetReply = targetReply;
    }


    /**
     * The comment's own id, not targetId, is what a like refers to.
     */
    @Override
    public long getLikeTargetId() {
        return id;
    }


    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public CommentUser getReplyUser() {
        return replyUser;
    }

    /**
     * replyUser is declared among the methods but is parsed like the fields above. While it is
     * null, the reply helpers below return -1 or "".
     */
    @SerializedName("reply_user")
    private CommentUser replyUser;

    public String getRepliedCommentId() {
        return repliedCommentId;
    }

    public void setRepliedCommentId(String repliedCommentId) {
        this.repliedCommentId = repliedCommentId;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getFloor() {
        return floor;
    }

    public void setFloor(long floor) {
        this.floor = floor;
    }

    /**
     * Returns "" for null content so display code needs no null check; getCreatedAtInfo does the
     * same for its text.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAtInfo() {
        return createdAtInfo == null ? "" : createdAtInfo;
    }

    public void setCreatedAtInfo(String createdAtInfo) {
        this.createdAtInfo = createdAtInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CommentUser getUser() {
        return user;
    }

    /**
     * Same result as getUserId: -1 when there is no author, otherwise the author's id.
     */
    public long getUsersId() {
        return user == null ? -1 : user.getId();
    }

    /**
     * Nickname and avatar fall back to "" only when user itself is null. A user whose nickname or
     * avatar is null still yields null.
     */
    public String getUserNickname() {
        return user == null ? "" : user.getNickname();
    }

    public String getUserAvaterUrl() {
        return user == null ? "" : user.getAvatar();
    }

    public String getReplyUserNickName() {
        return replyUser == null ? "" : replyUser.getNickname();
    }

    public long getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = (int) likesCount;
    }

    public String getLikesCountInfo() {
        return likesCountInfo;
    }

    public void setLikesCountInfo(String likesCountInfo) {
        this.likesCountInfo = likesCountInfo;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getRepliedUserId() {
        return repliedUserId;
    }

    public void setRepliedUserId(long repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    /**
     * False when the author is missing. Otherwise the account manager decides whether the author's
     * id belongs to the current user.
     */
    public boolean isMySelf() {
        return user != null ? KKAccountManager.getInstance().isCurrentUser(user.getId()) : false;
    }

    public long getUserId() {
        return user == null ? -1 : user.getId();
    }

    /**
     * -1 when replyUser is null. repliedUserId is a separate parsed field and is not derived from
     * replyUser, so the two can differ.
     */
    public long getReplyUserId() {
        return replyUser == null ? -1 : replyUser.getId();
    }

    @Override
    public boolean isLiked() {
        return this.isLiked;
    }

    @Override
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * The ILike count reads and writes the same likesCount field that getLikesCount returns.
     */
    @Override
    public long getLikeCount() {
        return likesCount;
    }

    @Override
    public void setLikeCount(long count) {
        likesCount = count;
    }

    public Comment() {
    }

    /**
     * Holds the nickname, id and avatar url of a comment's author or replied user, parcelled as
     * string, long, string.
     */
    public static class CommentUser extends BaseModel implements Parcelable {
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("id")
        private long id;
        @SerializedName("avatar_url")
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickname);
            dest.writeLong(this.id);
            dest.writeString(this.avatar);
        }

        public CommentUser() {
        }

        /**
         * Reads nickname, id and avatar in the order writeToParcel writes them.
         */
        protected CommentUser(Parcel in) {
            this.nickname = in.readString();
            this.id = in.readLong();
            this.avatar = in.readString();
        }

        public static final Creator<CommentUser> CREATOR = new Creator<CommentUser>() {
            @Override
            public CommentUser createFromParcel(Parcel source) {
                return new CommentUser(source);
            }

            @Override
            public CommentUser[] newArray(int size) {
                return new CommentUser[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.repliedCommentId);
        dest.writeLong(this.comicId);
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        dest.writeString(this.createdAtInfo);
        dest.writeLong(this.id);
        // Nested users are written as Parcelables, null allowed, and read back with CommentUser's
        // class loader.
        dest.writeParcelable(this.user, flags);
        // Booleans travel as the bytes 1 or 0 and are restored with readByte() != 0.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.likesCount);
        dest.writeString(this.likesCountInfo);
        dest.writeInt(this.commentType);
        dest.writeLong(this.repliedUserId);
        dest.writeParcelable(this.replyUser, flags);
        dest.writeInt(this.targetType);
        dest.writeLong(this.floor);
        dest.writeInt(this.source);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.targetId);
        dest.writeInt(this.position);
        dest.writeInt(this.targetReply);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the trailing source,
     * isSelected, targetId, position and targetReply. Adding a field means adding it at the same
     * spot in both.
     */
    protected Comment(Parcel in) {
        this.repliedCommentId = in.readString();
        this.comicId = in.readLong();
        this.content = in.readString();
        this.createdAt = in.readLong();
        this.createdAtInfo = in.readString();
        this.id = in.readLong();
        this.user = in.readParcelable(CommentUser.class.getClassLoader());
        this.isLiked = in.readByte() != 0;
        this.likesCount = in.readLong();
        this.likesCountInfo = in.readString();
        this.commentType = in.readInt();
        this.repliedUserId = in.readLong();
        this.replyUser = in.readParcelable(CommentUser.class.getClassLoader());
        this.targetType = in.readInt();
        this.floor = in.readLong();
        this.source =  in.readInt();
        this.isSelected = in.readByte() != 0;
        this.targetId = in.readLong();
        this.position = in.readInt();
        this.targetReply = in.readInt();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
