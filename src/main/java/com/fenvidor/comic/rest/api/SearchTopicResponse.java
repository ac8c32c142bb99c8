/*
 * Holds one search result with a sequence string, an optional category module and an optional
 * topic module. Its helper checks decide which parts the caller can show. A result counts as empty
 * when the sequence is missing or both modules are empty. It is Parcelable, with sequence,
 * category and topic written and read in that order.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.fenvidor.comic.rest.model.SearchCategoryModule;
import com.fenvidor.comic.rest.model.SearchTopic;
import com.fenvidor.comic.util.Utility;

public class SearchTopicResponse extends BaseModel implements Parcelable {

    @SerializedName(value = "sequence")
    private String sequence;


    @SerializedName(value = "category")
    private SearchCategoryModule categoryModule;

    @SerializedName(value = "topic")
    private SearchTopic topic;

    /**
     * True when sequence is null or empty, or when both modules have nothing. For example, a
     * non-empty sequence with a null category and an empty topic list gives true, while the same
     * sequence with a non-empty topic list gives false.
     */
    public boolean isNullResult() {
        return TextUtils.isEmpty(sequence) ||
                ((categoryModule == null || categoryModule.isEmpty()) && (topic == null || Utility.isEmpty(topic.getTopicList())));
    }

    public boolean isTopicEmpty() {
        return topic == null || Utility.isEmpty(topic.getTopicList());
    }

    /**
     * Tests getCategory() for null, not categoryModule.isEmpty() as isNullResult does, so the two
     * checks can disagree on the same data.
     */
    public boolean isCategoryEmpty() {
        return categoryModule == null || categoryModule.getCategory() == null;
    }

    public int getSince() {
        // Returns -1 when there is no topic block, so it can be told apart from any since value
        // the topic module supplies.
        return topic != null ? topic.getSince() : -1;
    }


    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns the wider SearchBaseModule type, while the setter accepts only SearchCategoryModule.
     */
    public SearchBaseModule getCategoryModule() {
        return categoryModule;
    }

    public void setCategoryModule(SearchCategoryModule categoryModule) {
        this.categoryModule = categoryModule;
    }

    public SearchTopic getTopic() {
        return topic;
    }

    public void setTopic(SearchTopic topic) {
        this.topic = topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sequence);
        // The order sequence, category, topic must match the reads in the Parcel constructor.
        dest.writeParcelable(this.categoryModule, flags);
        dest.writeParcelable(this.topic, flags);
    }

    public SearchTopicResponse() {
    }

    protected SearchTopicResponse(Parcel in) {
        this.sequence = in.readString();
        // Each nested module needs its own class loader for readParcelable to rebuild it.
        this.categoryModule = in.readParcelable(SearchCategoryModule.class.getClassLoader());
        this.topic = in.readParcelable(SearchTopic.class.getClassLoader());
    }

    public static final Creator<SearchTopicResponse> CREATOR = new Creator<SearchTopicResponse>() {
        @Override
        public SearchTopicResponse createFromParcel(Parcel source) {
            return new SearchTopicResponse(source);
        }

        @Override
        public SearchTopicResponse[] newArray(int size) {
            return new SearchTopicResponse[size];
        }
    };
}
