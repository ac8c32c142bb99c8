/*
 * Holds one comment floor: a root comment, a page of its child replies, the full reply count and a
 * flag for more replies. Gson fills it from JSON, and it passes between Android components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them: root, children, total, then the flag.
 */
package com.fenvidor.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentFloorList extends BaseModel implements Parcelable {
    @SerializedName("show_more")
    private boolean showMore;
    private Comment root;
    @SerializedName("children_comments")
    private List<Comment> childrenComments;
    /**
     * Independent of childrenComments; nothing here keeps the count and the list size in step.
     */
    @SerializedName("children_total")
    private int childrenTotal;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public Comment getRoot() {
        return root;
    }

    public void setRoot(Comment root) {
        this.root = root;
    }

    public List<Comment> getChildrenComments() {
        return childrenComments;
    }

    public void setChildrenComments(List<Comment> childrenComments) {
        this.childrenComments = childrenComments;
    }

    public int getChildrenTotal() {
        return childrenTotal;
    }

    public void setChildrenTotal(int childrenTotal) {
        this.childrenTotal = childrenTotal;
    }

    public CommentFloorList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.root, flags);
        // A null list is written as a marker, so createTypedArrayList in the constructor yields
        // null again rather than an empty list.
        dest.writeTypedList(this.childrenComments);
        dest.writeInt(this.childrenTotal);
        // The boolean goes out as one byte, 1 or 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.showMore ? (byte) 1 : (byte) 0);
    }

    protected CommentFloorList(Parcel in) {
        this.root = in.readParcelable(Comment.class.getClassLoader());
        this.childrenComments = in.createTypedArrayList(Comment.CREATOR);
        this.childrenTotal = in.readInt();
        this.showMore = in.readByte() != 0;
    }

    public static final Creator<CommentFloorList> CREATOR = new Creator<CommentFloorList>() {
        @Override
        public CommentFloorList createFromParcel(Parcel source) {
            return new CommentFloorList(source);
        }

        @Override
        public CommentFloorList[] newArray(int size) {
            return new CommentFloorList[size];
        }
    };
}
