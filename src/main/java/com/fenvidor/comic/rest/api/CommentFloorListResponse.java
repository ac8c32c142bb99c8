/*
 * Holds one page of comment floor lists with a since cursor for the next page and a total count,
 * and can be passed between Android components as a Parcelable. The fields are written and read in
 * the same order: list, since, total.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.CommentFloorList;

import java.util.List;

public class CommentFloorListResponse extends BaseModel implements Parcelable {

    /**
     * String values exposed for callers choosing an order type, one by time and one by score.
     */
    public static final String ORDER_TYPE_TIME = "time";
    public static final String ORDER_TYPE_SCORE = "score";

    private long since;
    @SerializedName(value = "comment_floors")
    private List<CommentFloorList> commentFloorLists;

    private int total;

    public List<CommentFloorList> getCommentFloorLists() {
        return commentFloorLists;
    }

    public void setCommentFloorLists(List<CommentFloorList> commentFloorLists) {
        this.commentFloorLists = commentFloorLists;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list first, then since, then total; changing this order without changing the
        // constructor would corrupt the values read back.
        dest.writeTypedList(this.commentFloorLists);
        dest.writeLong(this.since);
        dest.writeInt(this.total);
    }

    /**
     * The only declared constructor, so Java supplies no no-argument constructor for this class.
     */
    protected CommentFloorListResponse(Parcel in) {
        // Rebuilds each element with CommentFloorList.CREATOR; a list written as null by
        // writeTypedList comes back as null.
        this.commentFloorLists = in.createTypedArrayList(CommentFloorList.CREATOR);
        this.since = in.readLong();
        this.total = in.readInt();
    }

    public static final Creator<CommentFloorListResponse> CREATOR = new Creator<CommentFloorListResponse>() {
        @Override
        public CommentFloorListResponse createFromParcel(Parcel source) {
            return new CommentFloorListResponse(source);
        }

        @Override
        public CommentFloorListResponse[] newArray(int size) {
            return new CommentFloorListResponse[size];
        }
    };
}
