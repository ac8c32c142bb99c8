/*
 * Holds the alert part of a push: icon URL, title, content and timestamp strings, plus integer
 * settings for icon style, light, sound, vibrate, category and a minimum version. Gson fills it
 * from JSON, either directly through parse or as the nested "alert" object of a custom message. It
 * is written to and rebuilt from a Parcel in one fixed field order.
 */
package com.fenvidor.comic.push.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.framework.proguard.IKeepClass;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

public class KKPushAlert implements Parcelable, IKeepClass{

    /**
     * Matches the JSON name under which this object sits inside KKCustomMessage.
     */
    public static final String KEY = "alert";

    /**
     * Possible values of icon_style; when JSON omits icon_style the int stays 0, which equals
     * STYLE_DEFAULT.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_BIG = 2;

    @SerializedName("icon_url")
    public String icon_url;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("time_stamp")
    public String  time_stamp;

    @SerializedName("icon_style")
    public int icon_style;

    @SerializedName("light")
    public int light;

    @SerializedName("sound")
    public int sound;

    @SerializedName("vibrate")
    public int vibrate;

    @SerializedName("category")
    public int category;

    /**
     * Kept as a plain int; nothing in this class compares it with the running app version.
     */
    @SerializedName("min_version")
    public int minVersion;

    public KKPushAlert() {
    }
    public static final Creator<KKPushAlert> CREATOR = new Creator<KKPushAlert>() {
        @Override
        public KKPushAlert createFromParcel(final Parcel in) {
            return new KKPushAlert(in);
        }

        @Override
        public KKPushAlert[] newArray(final int size) {
            return new KKPushAlert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon_url);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.time_stamp);
        dest.writeInt(this.icon_style);
        dest.writeInt(this.light);
        dest.writeInt(this.sound);
        dest.writeInt(this.vibrate);
        dest.writeInt(this.category);
        dest.writeInt(this.minVersion);
    }

    /**
     * The four strings are read before the six ints, exactly as writeToParcel writes them, so any
     * new field must be added at the same position on both sides.
     */
    protected KKPushAlert(Parcel in) {
        this.icon_url = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.time_stamp = in.readString();
        this.icon_style = in.readInt();
        this.light = in.readInt();
        this.sound = in.readInt();
        this.vibrate = in.readInt();
        this.category = in.readInt();
        this.minVersion = in.readInt();
    }

    /**
     * Same contract as KKCustomMessage.parse: null on empty input or on any parsing failure, with
     * the stack trace printed only in debug mode.
     */
    public static KKPushAlert parse(String json) {
        KKPushAlert message = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                message = GsonUtils.fromJson(json, KKPushAlert.class);
            } catch (Exception e) {
                if (Log.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                // errors while parsing are ignored
            }
        }
        return message;
    }
}
