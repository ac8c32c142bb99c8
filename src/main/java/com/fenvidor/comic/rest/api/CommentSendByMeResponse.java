/*
 * Holds one page of the comments the user has sent, with a since cursor and a total count. It
 * travels between Android components as a Parcelable, writing and reading the fields in the order
 * comments, since, total.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.CommentSendByMe;

import java.util.List;

public class CommentSendByMeResponse extends BaseModel implements Parcelable {

    private long since;

    @SerializedName(value = "comments")
    private List<CommentSendByMe> comments;

    private int total;

    public List<CommentSendByMe> getComments() {
        return comments;
    }

    public void setComments(List<CommentSendByMe> comments) {
        this.comments = comments;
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
        // The field order here must match the reads in the Parcel constructor exactly.
        dest.writeTypedList(this.comments);
        dest.writeLong(this.since);
        dest.writeInt(this.total);
    }

    /**
     * Kept because declaring the Parcel constructor removes Java's default no-argument
     * constructor.
     */
    public CommentSendByMeResponse() {
    }

    protected CommentSendByMeResponse(Parcel in) {
        // Each element is rebuilt with CommentSendByMe.CREATOR; a null list written by
        // writeTypedList reads back as null.
        this.comments = in.createTypedArrayList(CommentSendByMe.CREATOR);
        this.since = in.readLong();
        this.total = in.readInt();
    }

    public static final Creator<CommentSendByMeResponse> CREATOR = new Creator<CommentSendByMeResponse>() {
        @Override
        public CommentSendByMeResponse createFromParcel(Parcel source) {
            return new CommentSendByMeResponse(source);
        }

        @Override
        public CommentSendByMeResponse[] newArray(int size) {
            return new CommentSendByMeResponse[size];
        }
    };
}
