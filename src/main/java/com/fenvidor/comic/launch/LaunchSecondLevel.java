/*
 * Opens SecondLevelActivity for one section, with an optional title, subtitle and sort order.
 * create fixes the section id, the setters fill in the rest, and launch sends the object under the
 * shared extra key. The screen rebuilds it through CREATOR. resolveViewType is a static helper
 * that maps a sort order to a view type number.
 */
package com.fenvidor.comic.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.ui.SecondLevelActivity;

/**
 * 用于启动 { SecondLevelActivity }
 */
public class LaunchSecondLevel extends LaunchParam implements android.os.Parcelable {
    private String title;
    private String subtitle;
    /**
     * Set only through create. title and subtitle default to null and sortOrder to 0.
     */
    private int sectionId;
    private int sortOrder;

    public static LaunchSecondLevel create(int sectionId) {
        return new LaunchSecondLevel(sectionId);
    }

    private LaunchSecondLevel(int sectionId) {
        this.sectionId = sectionId;
    }

    public LaunchSecondLevel setTitle(String title) {
        this.title = title;
        return this;
    }

    public LaunchSecondLevel setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public LaunchSecondLevel setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Sort order 3 gives 2 and every other value gives 1. For example, resolveViewType(3) returns
     * 2, and resolveViewType(0), the default sortOrder, returns 1.
     */
    public static int resolveViewType(int sortOrder) {
        int rtn = 1;

        switch (sortOrder) {
            case 3:
                rtn = 2;
                break;
        }

        return rtn;
    }

    @Override
    public void launch(Context context) {

        Intent intent = new Intent(context, SecondLevelActivity.class);
        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as title, sectionId, subtitle, sortOrder, which is not field order. The Parcel
        // constructor must read in this same sequence or the values land in the wrong fields.
        dest.writeString(this.title);
        dest.writeInt(this.sectionId);
        dest.writeString(this.subtitle);
        dest.writeInt(this.sortOrder);
    }

    protected LaunchSecondLevel(Parcel in) {
        this.title = in.readString();
        this.sectionId = in.readInt();
        this.subtitle = in.readString();
        this.sortOrder = in.readInt();
    }

    public static final android.os.Parcelable.Creator<LaunchSecondLevel> CREATOR = new android.os.Parcelable.Creator<LaunchSecondLevel>() {
        @Override
        public LaunchSecondLevel createFromParcel(Parcel source) {
            return new LaunchSecondLevel(source);
        }

        @Override
        public LaunchSecondLevel[] newArray(int size) {
            return new LaunchSecondLevel[size];
        }
    };
}
