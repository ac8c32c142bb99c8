/*
 * Opens the user amount screen with no extras; the class has no state, so its parcel form is
 * empty.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.features.comic.pay.UserAmountActivity;

public class LaunchAmount extends LaunchParam implements Parcelable {

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, UserAmountActivity.class);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static LaunchAmount create() {
        return new LaunchAmount();
    }

    private LaunchAmount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because there are no fields; createFromParcel reads nothing and just
     * builds a new instance, so the two stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<LaunchAmount> CREATOR = new Creator<LaunchAmount>() {
        @Override
        public LaunchAmount createFromParcel(Parcel source) {
            return new LaunchAmount();
        }

        @Override
        public LaunchAmount[] newArray(int size) {
            return new LaunchAmount[size];
        }
    };
}
