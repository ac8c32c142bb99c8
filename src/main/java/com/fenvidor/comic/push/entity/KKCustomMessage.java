/*
 * Models a push payload holding a numeric id, a type string, an alert part and a banner part, read
 * from JSON through parse and moved between Android components as a Parcelable. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, so both must change
 * together. A message counts as usable only when isValid finds both nested parts present.
 */
package com.fenvidor.comic.push.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.framework.proguard.IKeepClass;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

public class KKCustomMessage implements Parcelable, IKeepClass{

    @Expose
    public String type;

    @SerializedName("id")
    public long id;

    @SerializedName("alert")
    public KKPushAlert alert;

    @SerializedName("banner_info")
    public KKPushMessage bannerInfo;

    /**
     * True only when both nested objects exist; id and type are not checked, so a message with id
     * 0 or no type still passes.
     */
    public boolean isValid(){
        return alert != null && bannerInfo != null;
    }

    @Override
    public String toString(){
        return GsonUtils.toPrettyJson(this);
    }

    public static final Creator<KKCustomMessage> CREATOR = new Creator<KKCustomMessage>() {
        @Override
        public KKCustomMessage createFromParcel(final Parcel in) {
            return new KKCustomMessage(in);
        }

        @Override
        public KKCustomMessage[] newArray(final int size) {
            return new KKCustomMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.alert,flags);
        dest.writeParcelable(this.bannerInfo,flags);
        dest.writeString(this.type);
    }

    public KKCustomMessage() {
    }

    /**
     * Reads id, alert, bannerInfo, then type, mirroring writeToParcel; reordering one side without
     * the other shifts every later read onto the wrong field.
     */
    protected KKCustomMessage(Parcel in) {
        this.id = in.readLong();
        this.alert = in.readParcelable(KKPushAlert.class.getClassLoader());
        this.bannerInfo = in.readParcelable(KKPushMessage.class.getClassLoader());
        this.type = in.readString();
    }

    /**
     * Returns null for null or empty input and for any exception or error thrown while parsing, so
     * callers must null-check; a stack trace prints only when Log.isDebug() is true.
     */
    public static KKCustomMessage parse(String json) {
        KKCustomMessage message = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                message = GsonUtils.fromJson(json, KKCustomMessage.class);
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
