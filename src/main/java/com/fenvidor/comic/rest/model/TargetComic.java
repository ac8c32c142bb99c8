/*
 * Carries a comic episode target, with id, title, topic title, cover image URL and author avatar
 * URL, parsed by Gson from the keys named on its fields and able to be written to and rebuilt from
 * a Parcel.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TargetComic extends BaseModel implements Parcelable {

    @SerializedName("cover_image_url")
    private String coverImageUrl;

    @SerializedName("id")
    private long id;

    @SerializedName("author_avatar_url")
    private String authorAvatarUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("topic_title")
    private String topicTitle;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    public void setAuthorAvatarUrl(String authorAvatarUrl) {
        this.authorAvatarUrl = authorAvatarUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public TargetComic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order here is cover URL, id, title, topic title, avatar URL, which differs from
        // the field order above; the private Parcel constructor reads in this same order, and a
        // mismatch would put values in the wrong fields.
        dest.writeString(coverImageUrl);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(topicTitle);
        dest.writeString(authorAvatarUrl);
    }

    /**
     * Private, so from outside this class a Parcel can be turned back into a TargetComic only
     * through CREATOR.
     */
    private TargetComic(Parcel in) {
        coverImageUrl = in.readString();
        id = in.readLong();
        title = in.readString();
        topicTitle = in.readString();
        authorAvatarUrl = in.readString();
    }

    public static final Creator<TargetComic> CREATOR = new Creator<TargetComic>() {
        @Override
        public TargetComic createFromParcel(Parcel source) {
            return new TargetComic(source);
        }

        @Override
        public TargetComic[] newArray(int size) {
            return new TargetComic[size];
        }
    };
}
