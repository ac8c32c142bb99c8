package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Share texts used while the app is under store review.
 */
public class ReviewShareInfo extends BaseModel {

    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_image")
    private String shareImage;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public ReviewShareInfo(String shareTitle, String shareUrl, String shareImage) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }
}
