/*
 * Gson reads pay_type, title, desc and the two icon URLs, and the getters return them unchanged. A
 * missing pay_type reads as 0, which is not one of the values named in the class comment.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A way to pay (e.g. 1 = WeChat, 2 = Alipay) with its icon and text.
 */
public class PayType extends BaseModel {

    @SerializedName("pay_type")
    private int payType;
    private String title;
    private String desc;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * A second icon, separate from icon_url; nothing here chooses between them.
     */
    @SerializedName("activity_icon_url")
    private String activityIconUrl;

    public int getPayType() {
        return payType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }
}
