package com.fenvidor.comic.rest.model;

import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;
import com.google.gson.annotations.SerializedName;

/**
 * The last login made on this device (from the server's login history, or saved locally after a
 * login): who, and by which source ("phone", "wechat", "qq", "weibo").
 */
public class LastSignIn extends BaseModel {

    public static final String SOURCE_PHONE = "phone";
    public static final String SOURCE_WECHAT = "wechat";
    public static final String SOURCE_QQ = "qq";
    public static final String SOURCE_WEIBO = "weibo";

    private long uid;
    private String source;
    private String phone;
    /** Holds the gender as text. */
    private String grade;
    private String avatar;
    private String nickname;
    /** Time of that login; "0" or empty when there was none. */
    @SerializedName("last_login")
    private String lastLogin;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSource() {
        // Never null, so the switches below can use it without a null check.
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public boolean isValid() {
        // Needs a positive uid and a source. A phone record without a source becomes valid only
        // after refreshSource.
        return uid > 0 && !TextUtils.isEmpty(source);
    }

    public boolean isPhone() {
        // Exact, case-sensitive match; a null source is not phone.
        return SOURCE_PHONE.equals(source);
    }

    /**
     * A record without a source but with a phone number was a phone login.
     */
    public void refreshSource() {
        // An existing source is kept, even when a phone number is also set.
        if (TextUtils.isEmpty(source) && !TextUtils.isEmpty(phone)) {
            source = SOURCE_PHONE;
        }
    }

    /**
     * Text naming the source of the last login.
     */
    public String lastSource() {
        // Phone and any unknown source give an empty string.
        switch (getSource()) {
            case SOURCE_WECHAT:
                return UIUtils.getString(R.string.last_login_wechat);
            case SOURCE_QQ:
                return UIUtils.getString(R.string.last_login_qq);
            case SOURCE_WEIBO:
                return UIUtils.getString(R.string.last_login_weibo);
            default:
                return "";
        }
    }

    /**
     * Icon of the source, or Integer.MIN_VALUE for none (phone).
     */
    public int lastSourceIcon() {
        // Phone and unknown sources return MIN_VALUE. Check for it before using the value as a
        // drawable id.
        switch (getSource()) {
            case SOURCE_WECHAT:
                return R.drawable.ic_share_wechat;
            case SOURCE_QQ:
                return R.drawable.ic_share_qq;
            case SOURCE_WEIBO:
                return R.drawable.ic_share_weibo;
            default:
                return Integer.MIN_VALUE;
        }
    }
}
