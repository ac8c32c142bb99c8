/*
 * Wraps the list of search hits read from the hits key and passes it between Android components as
 * a Parcelable. getData and setData read and replace that single list.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Searching;

import java.util.List;

public class SearchingResponse extends BaseModel implements Parcelable {

    @SerializedName(value = "hits")
    private List<Searching> hits;

    /**
     * Returns the stored hits list itself, which is null when the key is absent.
     */
    public List<Searching> getData() {
        return hits;
    }

    public void setData(List<Searching> hits) {
        this.hits = hits;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole parcel is just this list, and the Parcel constructor reads it back the same
        // way.
        dest.writeTypedList(this.hits);
    }

    /**
     * Required because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public SearchingResponse() {
    }

    protected SearchingResponse(Parcel in) {
        // Elements are rebuilt with Searching.CREATOR; a null list written by writeTypedList reads
        // back as null.
        this.hits = in.createTypedArrayList(Searching.CREATOR);
    }

    public static final Creator<SearchingResponse> CREATOR = new Creator<SearchingResponse>() {
        @Override
        public SearchingResponse createFromParcel(Parcel source) {
            return new SearchingResponse(source);
        }

        @Override
        public SearchingResponse[] newArray(int size) {
            return new SearchingResponse[size];
        }
    };
}
