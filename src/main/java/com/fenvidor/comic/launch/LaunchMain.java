/*
 * Opens MainActivity with a tab index and a sub-tab index. A caller gets an instance from obtain,
 * chains the setters and calls launch, which places the object itself in the intent under the
 * shared extra key. The opened screen reads it back through LaunchParam.fromIntent, which rebuilds
 * it with CREATOR and the Parcel constructor.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.ui.MainActivity;

/**
 * 用于启动 { MainActivity }
 */
public class LaunchMain extends LaunchParam implements android.os.Parcelable {

    /**
     * Both indexes start at 0 in the private constructor, so any index that is not set is sent as
     * 0.
     */
    private int tabIndex;
    private int subTabIndex;

    private LaunchMain() {
        this.tabIndex = 0;
        this.subTabIndex = 0;
    }

    public static LaunchMain obtain() {
        return new LaunchMain();
    }

    public LaunchMain setTabIndex(int i) {
        this.tabIndex = i;
        return this;
    }

    public LaunchMain setSubTabIndex(int i) {
        this.subTabIndex = i;
        return this;
    }

    public int getSubTabIndex() {
        return subTabIndex;
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A context that is not an Activity has no task to join, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);
    }

    protected LaunchMain(Parcel in) {
        // Reads in the same order writeToParcel writes, tabIndex then subTabIndex; changing one
        // side alone would swap the two values.
        this.tabIndex = in.readInt();
        this.subTabIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tabIndex);
        dest.writeInt(this.subTabIndex);
    }

    public static final android.os.Parcelable.Creator<LaunchMain> CREATOR = new android.os.Parcelable.Creator<LaunchMain>() {
        @Override
        public LaunchMain createFromParcel(Parcel source) {
            return new LaunchMain(source);
        }

        @Override
        public LaunchMain[] newArray(int size) {
            return new LaunchMain[size];
        }
    };
}
