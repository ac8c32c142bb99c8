package com.fenvidor.comic.ui.photo.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One image of the album: its file path and when it was added (seconds, from the media store).
 */
public class ImageInfo implements Parcelable {

    private final String path;
    private final long dateAdded;

    public ImageInfo(String path, long dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    protected ImageInfo(Parcel in) {
        path = in.readString();
        dateAdded = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(dateAdded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
