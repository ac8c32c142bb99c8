package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A search suggestion: the suggested title and its topic.
 */
public class Searching extends BaseModel implements Parcelable {

    private String title;
    @SerializedName("topic_id")
    private long topicId;

    public String getTitle() {
        return title;
    }

    public Searching() {
    }

    protected Searching(Parcel in) {
        this.title = in.readString();
        this.topicId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(topicId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Searching> CREATOR = new Creator<Searching>() {
        @Override
        public Searching createFromParcel(Parcel source) {
            return new Searching(source);
        }

        @Override
        public Searching[] newArray(int size) {
            return new Searching[size];
        }
    };
}
