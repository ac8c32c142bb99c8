package com.fenvidor.comic.ui.photo.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One image of the album: its file path.
 */
public class ImageInfo implements Parcelable {

    private final String path;

    public ImageInfo(String path) {
        this.path = path;
    }

    protected ImageInfo(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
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
