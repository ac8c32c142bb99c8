/*
 * Describes a request to open the comic detail screen for one comic id, plus an optional title,
 * detail type, page mode and extra text, all set through chained setters. launch sends the whole
 * object as the intent extra, and the screen rebuilds it from the parcel. writeToParcel and the
 * parcel constructor must therefore share one field order.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;

/**
 * 漫画详情
 */
public class LaunchComicDetail extends LaunchParam implements Parcelable {

    /**
     * -1 is only the field default; of always overwrites comicId with the caller's value.
     */
    private long comicId = -1;
    private long chapterId = -1;
    private String title;
    private boolean enabled;
    private int extraMode;
    private Uri coverUri;
    private int detailType;
    private int pageMode;
    private String extraText;

    private LaunchComicDetail() {
    }

    public LaunchComicDetail setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    /**
     * Apart from the parcel constructor, of is the only way to get an instance, so each request
     * starts from a comic id.
     */
    public static LaunchComicDetail of(long comicId) {
        LaunchComicDetail detail = new LaunchComicDetail();
        detail.comicId = comicId;
        return detail;
    }

    public LaunchComicDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public long getComicId() {
        return comicId;
    }

    public LaunchComicDetail setDetailType(int type) {
        this.detailType = type;
        return this;
    }

    public boolean isTypeThree() {
        return this.detailType == 3;
    }

    public boolean isTypeZero() {
        return this.detailType == 0;
    }

    public boolean isTypeOne() {
        return this.detailType == 1;
    }

    public boolean isTypeTwo() {
        return this.detailType == 2;
    }

    /**
     * True for detail types 1, 2 or 3; 0, which is the default, and any other value such as 4 or
     * -1 give false.
     */
    public boolean isTypeOneTwoOrThree() {
        return isTypeOne() || isTypeTwo() || isTypeThree();
    }

    public LaunchComicDetail setPageMode(int pageMode) {
        this.pageMode = pageMode;
        return this;
    }

    /**
     * Only pageMode 1 counts; the default 0 and any other value give false.
     */
    public boolean isPageModeOne() {
        return this.pageMode == 1;
    }

    @Override
    public void launch(Context context) {
        // A null context makes launch return without doing anything.
        if (context != null) {
            Intent intent = new Intent(context, ComicDetailActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("_intent_extra_param_", this);
            context.startActivity(intent);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.comicId);
        dest.writeLong(this.chapterId);
        dest.writeString(this.title);
        // The boolean travels as a byte, 1 or 0, and is read back as true for any non-zero byte.
        // Null strings and a null cover Uri are also carried through.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.extraMode);
        dest.writeParcelable(this.coverUri, flags);
        dest.writeInt(this.detailType);
        dest.writeInt(this.pageMode);
        dest.writeString(extraText);
    }

    public static final Creator<LaunchComicDetail> CREATOR = new Creator<LaunchComicDetail>() {
        @Override
        public LaunchComicDetail createFromParcel(Parcel source) {
            return new LaunchComicDetail(source);
        }

        @Override
        public LaunchComicDetail[] newArray(int size) {
            return new LaunchComicDetail[size];
        }
    };

    protected LaunchComicDetail(Parcel in) {
        this.comicId = in.readLong();
        this.chapterId = in.readLong();
        this.title = in.readString();
        this.enabled = in.readByte() != 0;
        this.extraMode = in.readInt();
        this.coverUri = in.readParcelable(Uri.class.getClassLoader());
        this.detailType = in.readInt();
        this.pageMode = in.readInt();
        this.extraText = in.readString();
    }
}
