/*
 * Holds one page of the comments that reply to the user, with a since cursor and a total count. It
 * travels between Android components as a Parcelable, writing and reading the fields in the order
 * comments, since, total.
 */
package com.fenvidor.comic.rest.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.CommentReplyForMe;

import java.util.List;

public class CommentReplyForMeResponse extends BaseModel implements Parcelable {

    private long since;

    @SerializedName(value = "comments")
    private List<CommentReplyForMe> comments;

    private int total;

    public List<CommentReplyForMe> getComments() {
        return comments;
    }

    public void setComments(List<CommentReplyForMe> comments) {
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
        // The field order here must match the reads in the Parcel constructor.
        dest.writeTypedList(this.comments);
        dest.writeLong(this.since);
        dest.writeInt(this.total);
    }

    /**
     * An explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes the default one.
     */
    public CommentReplyForMeResponse() {
    }

    protected CommentReplyForMeResponse(Parcel in) {
        // Each element is rebuilt with CommentReplyForMe.CREATOR; a null list written by
        // writeTypedList reads back as null.
        this.comments = in.createTypedArrayList(CommentReplyForMe.CREATOR);
        this.since = in.readLong();
        this.total = in.readInt();
    }

    public static final Creator<CommentReplyForMeResponse> CREATOR = new Creator<CommentReplyForMeResponse>() {
        @Override
        public CommentReplyForMeResponse createFromParcel(Parcel source) {
            return new CommentReplyForMeResponse(source);
        }

        @Override
        public CommentReplyForMeResponse[] newArray(int size) {
            return new CommentReplyForMeResponse[size];
        }
    };
}
