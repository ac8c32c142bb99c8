/*
 * Holds what the common hybrid web screen needs: the page address, title, content type, share
 * details, source, target, a download flag, a game id and whether login comes first. Callers build
 * it with of and chained setters, then call launch, which either hands off to the account
 * manager's login flow or opens the hybrid screen with this object. It can also be rebuilt from a
 * parcel. Game mode is derived lazily from the page address and then cached.
 */
package com.fenvidor.comic.launch;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.WebUtils;
import com.fenvidor.comic.web.hybrid.CommonHybridActivity;

public class LaunchHybrid extends LaunchParam implements Parcelable {
    private String title; // 页面标题
    private String page; // 页面地址
    private String type;// 内容的MIME类型
    private String fallback;// 备用页面
    private boolean showProgressBar;// 是否显示进度条
    private boolean needShare;// 是否需要分享
    private String shareTitle; // 分享标题
    private String shareDesc; // 分享描述
    private String shareImgUrl; // 分享图标
    private String shareLink; // 分享链接
    private int shareType = -1; // 分享类型
    private int source;// 来源
    private boolean scoreMarket = false;
    private int target = 0;
    /**
     * contentValues is not written to the parcel, so a rebuilt copy has null here.
     */
    private ContentValues contentValues;
    private boolean verifiedDownload;
    private int gameMode = -1;//-1 未获取 ,1游戏模式
    private String gameId;
    private boolean needLogin;//是否需要登录
    private String trackPage;

    /**
     * Reads the 18 parcelled fields in the order writeToParcel writes them. gameMode and
     * contentValues are not in the parcel, so they keep their defaults, -1 and null.
     */
    protected LaunchHybrid(Parcel in) {
        this.title = in.readString();
        this.page = in.readString();
        this.type = in.readString();
        this.fallback = in.readString();
        this.showProgressBar = in.readByte() != 0;
        this.needShare = in.readByte() != 0;
        this.shareTitle = in.readString();
        this.shareDesc = in.readString();
        this.shareImgUrl = in.readString();
        this.shareLink = in.readString();
        this.shareType = in.readInt();
        this.source = in.readInt();
        this.scoreMarket = in.readByte() != 0;
        this.target = in.readInt();
        this.verifiedDownload = in.readByte() != 0;
        this.gameId = in.readString();
        this.needLogin = in.readByte()  != 0;
        this.trackPage = in.readString();
    }

    /**
     * Only page is set; every other field keeps its default, such as shareType -1 and target 0.
     */
    public LaunchHybrid(String page) {
        this.page = page;
    }

    public static LaunchHybrid of(String page) {
        // Same as the public constructor, offered for chaining.
        return new LaunchHybrid(page);
    }

    public String getTitle() {
        return title;
    }

    public String getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public String getFallback() {
        return fallback;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getShareType() {
        return shareType;
    }

    public int getSource() {
        return source;
    }

    public boolean isScoreMarket() {
        return scoreMarket;
    }

    public int getTarget() {
        return target;
    }

    /**
     * True only when target is 1; the default 0 gives false.
     */
    public boolean isTargetOne() {
        return target == 1;
    }

    public LaunchHybrid setTitle(String title) {
        this.title = title;
        return this;
    }

    public LaunchHybrid setType(String type) {
        this.type = type;
        return this;
    }

    public LaunchHybrid setPage(String page) {
        this.page = page;
        return this;
    }

    public LaunchHybrid setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        return this;
    }

    public LaunchHybrid setNeedShare(boolean needShare) {
        this.needShare = needShare;
        return this;
    }

    public LaunchHybrid setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public LaunchHybrid setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
        return this;
    }

    public LaunchHybrid setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
        return this;
    }

    public LaunchHybrid setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    public LaunchHybrid setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public LaunchHybrid setSource(int source) {
        this.source = source;
        return this;
    }

    public LaunchHybrid setTarget(int to) {
        this.target = to;
        return this;
    }

    public boolean isVerifiedDownload() {
        return verifiedDownload;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    /**
     * The result is cached in gameMode after the first call, so a later setPage does not change
     * it; a parsed value of -1 would be parsed again on each call.
     */
    public boolean isGameMode() {
        if (gameMode == -1) {//没有获取过
            // Reads the game_mode query value of page and parses it with 0 as the fallback. For
            // example, a page ending in ?game_mode=1 gives 1 and true, while a page without it
            // gives 0 and false.
            gameMode = Utility.parseInt(WebUtils.getQueryParam(page, "game_mode"), 0);
        }
        return gameMode == 1;
    }

    @Override
    public String toString() {
        // The label reads HybridParam and target appears as to=; strings are quoted, while numbers
        // and booleans are not.
        final StringBuilder sb = new StringBuilder("HybridParam{");
        sb.append("title='").append(title).append('\'');
        sb.append(", page='").append(page).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", fallback='").append(fallback).append('\'');
        sb.append(", showProgressBar=").append(showProgressBar);
        sb.append(", needShare=").append(needShare);
        sb.append(", shareTitle='").append(shareTitle).append('\'');
        sb.append(", shareDesc='").append(shareDesc).append('\'');
        sb.append(", shareImgUrl='").append(shareImgUrl).append('\'');
        sb.append(", shareLink='").append(shareLink).append('\'');
        sb.append(", shareType=").append(shareType);
        sb.append(", source=").append(source);
        sb.append(", scoreMarket=").append(scoreMarket);
        sb.append(", to=").append(target);
        sb.append(", isVerifiedDownload=").append(verifiedDownload);
        sb.append(", gameId=").append(gameId);
        sb.append(", needLogin=").append(needLogin);
        sb.append(", trackPage=").append(trackPage);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads fields in exactly this order, so a new field must be added
        // to both at the same position.
        dest.writeString(this.title);
        dest.writeString(this.page);
        dest.writeString(this.type);
        dest.writeString(this.fallback);
        // Booleans go out as byte 1 or 0 and come back true for any non-zero byte.
        dest.writeByte(this.showProgressBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareImgUrl);
        dest.writeString(this.shareLink);
        dest.writeInt(this.shareType);
        dest.writeInt(this.source);
        dest.writeByte(this.scoreMarket ? (byte) 1 : (byte) 0);
        dest.writeInt(this.target);
        dest.writeByte((byte) (this.verifiedDownload ? 1 : 0));
        dest.writeString(this.gameId);
        dest.writeByte((byte) (this.needLogin ? 1 : 0));
        dest.writeString(this.trackPage);
    }

    public static final Creator<LaunchHybrid> CREATOR = new Creator<LaunchHybrid>() {
        @Override
        public LaunchHybrid createFromParcel(Parcel source) {
            return new LaunchHybrid(source);
        }

        @Override
        public LaunchHybrid[] newArray(int size) {
            return new LaunchHybrid[size];
        }
    };

    @Override
    public void launch(Context context) {
        // When needLogin is false, the hybrid screen opens at once. When it is true,
        // startLoginWithPath is asked to start login with trackPage, and the screen opens here
        // only if that call returns false.
        if (!needLogin || !KKAccountManager.getInstance().startLoginWithPath(context, trackPage)) {
            // CommonHybridActivity.start receives this object, so the screen sees every field set
            // before launch.
            CommonHybridActivity.start(context, this);
        }
    }
}
