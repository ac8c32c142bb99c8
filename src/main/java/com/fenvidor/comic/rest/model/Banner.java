/*
 * Describes one carousel banner: its picture, titles, text background colour, and an action made
 * of action_type plus a target id, a web url or a hybrid url. As an IAction it always reports
 * ITEM_TYPE_BANNER as its item type, with no action url or title. getValidRouterData picks the one
 * value that belongs to the action type. Parcelable support writes and reads all nine fields in
 * one fixed order.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.util.GsonUtils;

public class Banner implements Parcelable, IAction {

    private long id;
    @SerializedName("action_type")
    private int actionType;

    /**
     * 业务ID
     */
    @SerializedName("target_id")
    private long targetId;

    @SerializedName("target_title")
    private String targetTitle;

    private String pic;

    /**
     * 广告的兜底H5
     */
    @SerializedName("target_web_url")
    private String targetWebUrl;

    /**
     * 兜底hybrid
     */
    @SerializedName("hybrid_url")
    private String hybridUrl;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("word_bg_color")
    private String wordBgColor;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    /**
     * Fixed rather than parsed: every banner reports ITEM_TYPE_BANNER, whatever its action type.
     */
    @Override
    public int getItemType() {
        return ActionModule.ITEM_TYPE_BANNER;
    }

    @Override
    public String getActionUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    /**
     * Returns hybrid_url as is, with no fallback to target_web_url, unlike AdModule.AdAction.
     */
    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getWordBgColor() {
        return wordBgColor;
    }

    public void setWordBgColor(String wordBgColor) {
        this.wordBgColor = wordBgColor;
    }

    public Banner() {
    }

    /**
     * Reads in the same order writeToParcel writes. Changing either side alone would shift every
     * later field.
     */
    protected Banner(Parcel in) {
        this.id = in.readLong();
        this.actionType = in.readInt();
        this.targetId = in.readLong();
        this.targetTitle = in.readString();
        this.pic = in.readString();
        this.targetWebUrl = in.readString();
        this.hybridUrl = in.readString();
        this.subTitle = in.readString();
        this.wordBgColor = in.readString();
    }

    //生成Router跳转的内容
    public Object getValidRouterData() {
        // Action types 2 and 3 give the target id as a boxed Long, 4 gives the web url, 5 the
        // hybrid url, and 7 the banner itself. Any other type gives null. For example, actionType
        // 4 with targetWebUrl "x" yields "x", while actionType 1 yields null, so callers must
        // check the runtime type.
        Object targert_value = null;
        switch (actionType) {
            case 2:
            case 3:
                targert_value = targetId;
                break;
            case 4:
                targert_value = getTargetWebUrl();
                break;
            case 5:
                targert_value = getHybridUrl();
                break;
            case 7:
                targert_value = this;
                break;
            default:

                break;
        }
        return targert_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.actionType);
        dest.writeLong(this.targetId);
        dest.writeString(this.targetTitle);
        dest.writeString(this.pic);
        dest.writeString(this.targetWebUrl);
        dest.writeString(this.hybridUrl);
        dest.writeString(this.subTitle);
        dest.writeString(this.wordBgColor);
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public String toString() {
        return GsonUtils.toPrettyJson(this);
    }

}
