/*
 * Extends the Banner model with push-only data: a message type, a task id, a target package name
 * and an Extra object. Instances come from JSON through parse or as the "banner_info" object of a
 * custom message, and travel as Parcelables. Parceling writes the Banner fields first through the
 * superclass, then this class's four fields, and the Parcel constructor reads them back in that
 * same order after super(in).
 */
package com.fenvidor.comic.push.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.framework.proguard.IKeepClass;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

public class KKPushMessage extends Banner implements Parcelable,IKeepClass {
    public static final String TAG = KKPushMessage.class.getSimpleName();
    public static final String KEY = "banner_info";
    private Extra extra;
    @SerializedName("push_msg_type")
    private int pushMsgType;
    @SerializedName("push_task_id")
    private long pushTaskId;
    @SerializedName("target_package_name")
    private String targetPackageName;

    public int getPushMsgType() {
        return pushMsgType;
    }

    public void setPushMsgType(int pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public long getPushTaskId() {
        return pushTaskId;
    }

    public void setPushTaskId(long pushTaskId) {
        this.pushTaskId = pushTaskId;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }



    /**
     * Prints the whole object as pretty JSON only when Log.isDebug() is true, so in other builds
     * the serialization cost is skipped.
     */
    public void log(){
        if (Log.isDebug()){
            Log.d(TAG,"WXXGPush", GsonUtils.toPrettyJson(KKPushMessage.this));
        }
    }

    public static final Creator<KKPushMessage> CREATOR = new Creator<KKPushMessage>() {
        @Override
        public KKPushMessage createFromParcel(final Parcel in) {
            return new KKPushMessage(in);
        }

        @Override
        public KKPushMessage[] newArray(final int size) {
            return new KKPushMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Banner part must go first because the Parcel constructor calls super(in) before
        // reading the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pushMsgType);
        dest.writeLong(this.pushTaskId);
        dest.writeString(this.targetPackageName);
        // Written last, so it is also read last; writeParcelable records a null extra as null and
        // readParcelable returns null for it.
        dest.writeParcelable(this.extra, flags);
    }

    public KKPushMessage() {
    }

    protected KKPushMessage(Parcel in) {
        super(in);
        this.pushMsgType = in.readInt();
        this.pushTaskId = in.readLong();
        this.targetPackageName = in.readString();
        this.extra = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Returns null for empty input or for any parsing failure, printing the stack trace only in
     * debug mode.
     */
    public static KKPushMessage parse(String json) {
        KKPushMessage message = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                message = GsonUtils.fromJson(json, KKPushMessage.class);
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
