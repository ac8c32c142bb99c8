/*
 * Response holding two lists of AdModule, ads and cacheAds, that Gson fills and that can also be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, ads then cacheAds, or the lists swap or corrupt when read back.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.rest.model.BaseModel;

import java.util.List;

public class AdShowResponse extends BaseModel implements Parcelable {

    @SerializedName("ads")
    private List<AdModule> ads;
    @SerializedName("cache_ads")
    private List<AdModule> cacheAds;

    @Override
    public int describeContents() {
        // 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null, so null lists survive the round trip.
        dest.writeTypedList(this.ads);
        dest.writeTypedList(this.cacheAds);
    }

    public AdShowResponse() {
    }

    protected AdShowResponse(Parcel in) {
        this.ads = in.createTypedArrayList(AdModule.CREATOR);
        this.cacheAds = in.createTypedArrayList(AdModule.CREATOR);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<AdShowResponse> CREATOR = new Creator<AdShowResponse>() {
        @Override
        public AdShowResponse createFromParcel(Parcel source) {
            return new AdShowResponse(source);
        }

        @Override
        public AdShowResponse[] newArray(int size) {
            return new AdShowResponse[size];
        }
    };

    public List<AdModule> getAds() {
        return ads;
    }

    public void setAds(List<AdModule> ads) {
        this.ads = ads;
    }

    public List<AdModule> getCacheAds() {
        return cacheAds;
    }

    public void setCacheAds(List<AdModule> cacheAds) {
        this.cacheAds = cacheAds;
    }
}
