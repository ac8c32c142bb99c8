/*
 * Opens SearchMoreActivity with a query string and a long sequence number. The caller chains
 * obtain and the setters. launch then plays the fade override for an Activity caller and sends the
 * object under the shared extra key. The screen rebuilds it through CREATOR and reads getQuery and
 * getSequence.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.features.search.SearchMoreActivity;
import com.fenvidor.comic.ui.animation.ActivityAnimation;

public class LaunchSearchMore extends LaunchParam implements Parcelable {
    /**
     * query stays null and sequence stays 0 unless the setters are called; both are sent as they
     * are.
     */
    private String query;
    private long sequence;

    private LaunchSearchMore() {
    }

    public String getQuery() {
        return query;
    }

    public long getSequence() {
        return sequence;
    }

    public LaunchSearchMore setQuery(String query) {
        this.query = query;
        return this;
    }

    public LaunchSearchMore setSequence(long sequence) {
        this.sequence = sequence;
        return this;
    }

    public static LaunchSearchMore obtain() {
        return new LaunchSearchMore();
    }

    @Override
    public void launch(Context context) {
        // Only an Activity can override its pending transition, so other contexts skip the fade.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAnim, ActivityAnimation.FADE.exitAnim);
        }

        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string then a long. The Parcel constructor reads in the same order, and a
        // null query comes back as null.
        dest.writeString(this.query);
        dest.writeLong(this.sequence);
    }

    protected LaunchSearchMore(Parcel in) {
        this.query = in.readString();
        this.sequence = in.readLong();
    }

    public static final Parcelable.Creator<LaunchSearchMore> CREATOR = new Parcelable.Creator<LaunchSearchMore>() {
        @Override
        public LaunchSearchMore createFromParcel(Parcel source) {
            return new LaunchSearchMore(source);
        }

        @Override
        public LaunchSearchMore[] newArray(int size) {
            return new LaunchSearchMore[size];
        }
    };
}
