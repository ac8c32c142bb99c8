/*
 * Carries five push tracking strings, filled by Gson from their JSON keys and passed between
 * components as a Parcelable. Writing and reading use the same field order, which is what lets an
 * instance survive a trip through a parcel.
 */
package com.fenvidor.comic.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.framework.proguard.IKeepClass;

/**
 * Tracking data carried by a push message's banner info: the push task, its texts and how it was
 * sent.
 */
public class Extra implements Parcelable, IKeepClass {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("push_msg_type")
    private String pushMsgType;
    @SerializedName("notify_type")
    private String notifyType;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPushMsgType() {
        return pushMsgType;
    }

    public String getNotifyType() {
        return notifyType;
    }

    /**
     * No-argument constructor for Gson and other callers; the fields stay null until set from
     * JSON.
     */
    public Extra() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Adding or moving a field means
     * changing both in step, or values land in the wrong fields.
     */
    protected Extra(Parcel in) {
        this.taskId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.pushMsgType = in.readString();
        this.notifyType = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.pushMsgType);
        dest.writeString(this.notifyType);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel source) {
            return new Extra(source);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };
}
