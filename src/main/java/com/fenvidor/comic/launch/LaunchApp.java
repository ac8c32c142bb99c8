/*
 * Carries an app type and a source as a parcelable request that opens the launch screen, passing
 * itself as the intent extra. The app type is fixed by of, and the source is set through a chained
 * setter.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.ui.LaunchActivity;

public class LaunchApp extends LaunchParam implements Parcelable {
    /**
     * Both fields default to 0; a copy rebuilt from a parcel takes them from the two ints that
     * writeToParcel writes.
     */
    private int appType = 0;
    private int source = 0;

    private LaunchApp(int type) {
        this.appType = type;
    }

    public static LaunchApp of(int type) {
        return new LaunchApp(type);
    }

    public int getAppType() {
        return appType;
    }

    public LaunchApp setSource(int source) {
        this.source = source;
        return this;
    }

    public int getSource() {
        return source;
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_intent_extra_param_", this);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as appType then source; the parcel constructor reads them back in that same
        // order.
        dest.writeInt(this.appType);
        dest.writeInt(this.source);
    }

    public static final Creator<LaunchApp> CREATOR = new Creator<LaunchApp>() {
        @Override
        public LaunchApp createFromParcel(Parcel source) {
            return new LaunchApp(source);
        }

        @Override
        public LaunchApp[] newArray(int size) {
            return new LaunchApp[size];
        }
    };

    protected LaunchApp(Parcel in) {
        this.appType = in.readInt();
        this.source = in.readInt();
    }
}
