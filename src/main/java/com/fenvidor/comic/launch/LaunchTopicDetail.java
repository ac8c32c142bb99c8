/*
 * Opens TopicDetailActivity for one topic, with optional title, subtitle and source text.
 * fromTopicId fixes the id and the setters fill in the rest. launch adds FLAG_ACTIVITY_NEW_TASK
 * for non-Activity callers and sends the object under the shared extra key. The screen rebuilds it
 * through CREATOR and the Parcel constructor.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;

/**
 * 用于启动 { TopicDetailActivity }
 */
public class LaunchTopicDetail extends LaunchParam implements android.os.Parcelable {
    /**
     * Set only at construction. The three strings stay null unless their setters are called.
     */
    private long topicId;
    private String title;
    private String subtitle;
    private String source;

    private LaunchTopicDetail(long topicId) {
        this.topicId = topicId;
    }

    public static LaunchTopicDetail fromTopicId(long topicId) {
        return new LaunchTopicDetail(topicId);
    }

    public long getTopicId() {
        return topicId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSource() {
        return source;
    }

    public LaunchTopicDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public LaunchTopicDetail setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public LaunchTopicDetail setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    public void launch(Context context) {
        // Nothing is started for a null context, and no error is raised.
        if (context == null) return;

        Intent intent = new Intent(context, TopicDetailActivity.class);

        // A context that is not an Activity has no task to join, so the new screen needs its own
        // task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order topicId, title, subtitle, source must match the Parcel constructor exactly;
        // each null string arrives as null.
        dest.writeLong(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.source);
    }

    protected LaunchTopicDetail(Parcel in) {
        this.topicId = in.readLong();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.source = in.readString();
    }

    public static final android.os.Parcelable.Creator<LaunchTopicDetail> CREATOR = new android.os.Parcelable.Creator<LaunchTopicDetail>() {
        @Override
        public LaunchTopicDetail createFromParcel(Parcel source) {
            return new LaunchTopicDetail(source);
        }

        @Override
        public LaunchTopicDetail[] newArray(int size) {
            return new LaunchTopicDetail[size];
        }
    };
}
