package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The topic module of a search result: one page of comics and the cursor of the next page. In a
 * Parcel the comics travel as JSON, since SearchComic is not Parcelable.
 */
public class SearchTopic extends BaseModel implements Parcelable {

    @SerializedName("topics")
    private List<SearchComic> topicList;
    private int since;

    public List<SearchComic> getTopicList() {
        return topicList;
    }

    public int getSince() {
        return since;
    }

    public SearchTopic() {
    }

    protected SearchTopic(Parcel in) {
        this.since = in.readInt();
        String json = in.readString();
        this.topicList = json == null ? null
                : GsonUtils.<List<SearchComic>>fromJson(json, new TypeToken<List<SearchComic>>() {
        }.getType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(since);
        dest.writeString(topicList == null ? null : GsonUtils.toJson(topicList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchTopic> CREATOR = new Creator<SearchTopic>() {
        @Override
        public SearchTopic createFromParcel(Parcel source) {
            return new SearchTopic(source);
        }

        @Override
        public SearchTopic[] newArray(int size) {
            return new SearchTopic[size];
        }
    };
}
