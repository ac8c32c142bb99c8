package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chapter (comic) of a topic, as listed in a topic and described in the reader.
 */
public class Comic extends BaseModel implements ILike {

    /** comic_type of a vertically scrolling chapter. */
    public static final int TYPE_SCROLLING = 0;
    /** comic_type of a chapter read page by page. */
    public static final int TYPE_TRADITIONAL = 1;

    private long id;
    private String title;
    @SerializedName("topic_id")
    private long topicId;
    /**
     * Same unit as created_at in the reply; nothing here converts it.
     */
    @SerializedName("cover_image_url")
    private String coverImageUrl;
    @SerializedName("created_at")
    private long createdAt;
    /** Whether the user may read the chapter (free or bought). */
    @SerializedName("can_view")
    private boolean canView;
    @SerializedName("is_free")
    private boolean free;
    /** Days the chapter stays free for the user (0 = no free period). */
    @SerializedName("free_day")
    private int freeDay;
    @SerializedName("is_liked")
    private boolean liked;
    /**
     * A long, so large counts fit.
     */
    @SerializedName("likes_count")
    private long likeCount;
    @SerializedName("comments_count")
    private long commentCount;
    /** Total size of the chapter's pictures in bytes. */
    @SerializedName("image_size")
    private long imageSize;
    @SerializedName("comic_type")
    private int comicType;
    /** How many pictures can be read before paying (0 = no trial). */
    @SerializedName("trial_read_count")
    private int canTrialReadCount;
    /** Position in a download list; set locally. */
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public boolean isFree() {
        return free;
    }

    public int getFreeDay() {
        return freeDay;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    /**
     * This overwrites the count; it does not add to it.
     */
    @Override
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * A chapter is liked by its own id.
     */
    @Override
    public long getLikeTargetId() {
        return id;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getImageSize() {
        return imageSize;
    }

    /**
     * An unknown comic_type is neither scrolling nor traditional here, even though getTypeName
     * calls it scrolling.
     */
    public boolean isScrollingComic() {
        return comicType == TYPE_SCROLLING;
    }

    public boolean isTraditionalComic() {
        return comicType == TYPE_TRADITIONAL;
    }

    /**
     * The chapter type as the tracker names it.
     */
    public String getTypeName() {
        // Anything other than TYPE_TRADITIONAL, unknown types included, is named scrolling.
        return isTraditionalComic() ? "traditional" : "scrolling";
    }

    public boolean canTrialRead() {
        // A negative count counts as no trial, just like 0.
        return canTrialReadCount > 0;
    }

    public int getCanTrialReadCount() {
        return canTrialReadCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
