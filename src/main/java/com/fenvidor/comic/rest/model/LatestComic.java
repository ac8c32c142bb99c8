/*
 * Gson can fill this object through the no-argument constructor, and Parcelable lets Android pass
 * it between components. writeToParcel and the Parcel constructor must use the same order: id,
 * title, created.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest chapter of a topic: id, title and when it came out (ms).
 */
public class LatestComic extends BaseModel implements Parcelable {

    private long id;
    private String title;
    private long created;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreated() {
        return created;
    }

    public LatestComic() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Swapping two reads would mix the long and
     * string fields and corrupt the object.
     */
    protected LatestComic(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.created = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(created);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are returned.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; it calls the protected
     * constructor.
     */
    public static final Creator<LatestComic> CREATOR = new Creator<LatestComic>() {
        @Override
        public LatestComic createFromParcel(Parcel source) {
            return new LatestComic(source);
        }

        @Override
        public LatestComic[] newArray(int size) {
            return new LatestComic[size];
        }
    };
}
