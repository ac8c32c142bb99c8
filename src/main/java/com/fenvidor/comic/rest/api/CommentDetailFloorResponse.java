/*
 * Holds one comment floor together with the up and down since cursors from the server. It is
 * Parcelable, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.CommentFloorList;

public class CommentDetailFloorResponse extends BaseModel implements Parcelable {

    @SerializedName(value = "comment_floors")
    private CommentFloorList commentFloors;
    @SerializedName(value = "up_since")
    private long upSince;
    @SerializedName(value = "down_since")
    private long downSince;

    public CommentFloorList getCommentFloors() {
        return commentFloors;
    }

    public void setCommentFloors(CommentFloorList commentFloors) {
        this.commentFloors = commentFloors;
    }

    public long getUpSince() {
        return upSince;
    }

    public void setUpSince(long upSince) {
        this.upSince = upSince;
    }

    public long getDownSince() {
        return downSince;
    }

    public void setDownSince(long downSince) {
        this.downSince = downSince;
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the floor, then upSince, then downSince; the Parcel constructor must read them
        // back in exactly this order or the values shift.
        dest.writeParcelable(this.commentFloors, flags);
        dest.writeLong(this.upSince);
        dest.writeLong(this.downSince);
    }

    /**
     * The only declared constructor, so the class has no no-argument constructor. The class loader
     * of CommentFloorList is needed to rebuild the nested Parcelable.
     */
    protected CommentDetailFloorResponse(Parcel in) {
        this.commentFloors = in.readParcelable(CommentFloorList.class.getClassLoader());
        this.upSince = in.readLong();
        this.downSince = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<CommentDetailFloorResponse> CREATOR = new Creator<CommentDetailFloorResponse>() {
        @Override
        public CommentDetailFloorResponse createFromParcel(Parcel source) {
            return new CommentDetailFloorResponse(source);
        }

        @Override
        public CommentDetailFloorResponse[] newArray(int size) {
            return new CommentDetailFloorResponse[size];
        }
    };
}
