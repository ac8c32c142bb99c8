/*
 * Holds a page of received likes, with the total like count and a since cursor, and travels
 * between Android components as a Parcelable. Its parcel order, total then since then list,
 * differs from the comment responses, so each class must keep its own writer and reader paired.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.ReceiveLike;

import java.util.List;

public class ReceiveLikeResponse extends BaseModel implements Parcelable {
    /**
     * The JSON key is total_like_count, not total, so renaming the field does not change what is
     * read.
     */
    @SerializedName(value = "total_like_count")
    private int total;
    @SerializedName(value = "since")
    private long since;
    @SerializedName(value = "target_list")
    private List<ReceiveLike> targetList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public List<ReceiveLike> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<ReceiveLike> targetList) {
        this.targetList = targetList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes total, since, then the list; the Parcel constructor reads in this same order.
        dest.writeInt(this.total);
        dest.writeLong(this.since);
        dest.writeTypedList(this.targetList);
    }

    /**
     * Needed alongside the Parcel constructor, because declaring that constructor removes the
     * default one.
     */
    public ReceiveLikeResponse() {
    }

    protected ReceiveLikeResponse(Parcel in) {
        this.total = in.readInt();
        this.since = in.readLong();
        // Each element is rebuilt with ReceiveLike.CREATOR; a null list written by writeTypedList
        // reads back as null.
        this.targetList = in.createTypedArrayList(ReceiveLike.CREATOR);
    }

    public static final Creator<ReceiveLikeResponse> CREATOR = new Creator<ReceiveLikeResponse>() {
        @Override
        public ReceiveLikeResponse createFromParcel(Parcel source) {
            return new ReceiveLikeResponse(source);
        }

        @Override
        public ReceiveLikeResponse[] newArray(int size) {
            return new ReceiveLikeResponse[size];
        }
    };
}
