/*
 * Plain mutable holder for one generic cache row: two int codes, five long values and six strings,
 * each exposed by a getter and setter. Subclasses in this package narrow it to one kind of row.
 * ComicCropModel returns type 1 and redirects the item id and flag to its own fields.
 * TopicDetailModel returns type 2 and keeps its own item id, title, image url and content. For
 * those subclasses, the base fields behind the overridden accessors stay at their defaults.
 */
package com.fenvidor.comic.db.model;

public class CacheModel {
    /**
     * Row kind; subclasses return a fixed value, and their where clauses compare the "key" column
     * with it.
     */
    private int type;
    private int state;
    /**
     * Subclass saves and lookups match this id on the key1 column.
     */
    private long itemId;
    /**
     * ComicCropModel encodes its checked state here as 1 or 0.
     */
    private long flag;
    private long createTime;
    private long updateTime;
    private long size;
    private String title;
    private String imageUrl;
    private String subtitle;
    private String path;
    private String extra;
    /**
     * TopicDetailModel fills this with its detail serialised as JSON.
     */
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
