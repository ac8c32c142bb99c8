/*
 * Opens UserCoinActivity with no parameters. launch only sets FLAG_ACTIVITY_NEW_TASK for a
 * non-Activity caller, and nothing is put in the intent. The Parcelable part writes no data, and
 * CREATOR ignores the parcel and returns a fresh instance.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.features.comic.pay.UserCoinActivity;

/**
 * 用于启动 { UserCoinActivity }
 */
public class LaunchUserCoin extends LaunchParam implements android.os.Parcelable {

    public static LaunchUserCoin obtain() {
        return new LaunchUserCoin();
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, UserCoinActivity.class);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private LaunchUserCoin() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final android.os.Parcelable.Creator<LaunchUserCoin> CREATOR = new android.os.Parcelable.Creator<LaunchUserCoin>() {
        @Override
        public LaunchUserCoin createFromParcel(Parcel source) {
            // parse never reads from source, which matches writeToParcel writing nothing.
            return parse(source);
        }

        @Override
        public LaunchUserCoin[] newArray(int size) {
            return createArray(size);
        }

        // Helper methods of the anonymous creator; createFromParcel and newArray just forward to
        // them.
        public LaunchUserCoin parse(Parcel source) {
            return new LaunchUserCoin();
        }

        public LaunchUserCoin[] createArray(int size) {
            return new LaunchUserCoin[size];
        }
    };
}
