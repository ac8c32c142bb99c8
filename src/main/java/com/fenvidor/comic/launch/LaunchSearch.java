/*
 * Opens SearchActivity with an optional keyword and a flag that tells the screen whether the fade
 * transition was applied. launch sets that flag, plays the fade override when the caller is an
 * Activity, and sends the object in the intent. The screen reads it back via
 * LaunchParam.fromIntent and queries isTransitionDone and getKeyword.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.fenvidor.comic.features.search.SearchActivity;
import com.fenvidor.comic.ui.animation.ActivityAnimation;

public class LaunchSearch extends LaunchParam implements android.os.Parcelable {
    /* 0 when launched from an Activity with the fade transition, 1 otherwise */
    private int transitionState;
    private String keyword;

    private LaunchSearch() {
        // Starts at 1, so isTransitionDone stays false unless launch runs with an Activity
        // context.
        transitionState = 1;
    }

    public static LaunchSearch obtain() {
        return new LaunchSearch();
    }


    @Override
    public void launch(Context context) {
        if (context instanceof Activity) {
            // Set before the object is put in the intent, so the screen receives 0.
            transitionState = 0;
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAnim, ActivityAnimation.FADE.exitAnim);
        }

        // A non-Activity context needs the new-task flag for startActivity to succeed.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(K_INTENT_EXTRA_PARAM, this);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    /**
     * True only when transitionState is 0, which launch sets for an Activity caller.
     */
    public Boolean isTransitionDone() {
        return transitionState == 0;
    }

    public LaunchSearch setKeyword(String s) {
        this.keyword = s;
        return this;
    }

    public String getKeyword() {
        // Null and empty keywords both come back as an empty string, so callers need no null
        // check.
        return TextUtils.isEmpty(this.keyword) ? "" : this.keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order transitionState then keyword must match the Parcel constructor. A null keyword
        // survives the trip as null, and getKeyword turns it into an empty string.
        dest.writeInt(this.transitionState);
        dest.writeString(this.keyword);
    }

    protected LaunchSearch(Parcel in) {
        this.transitionState = in.readInt();
        this.keyword = in.readString();
    }

    public static final android.os.Parcelable.Creator<LaunchSearch> CREATOR = new android.os.Parcelable.Creator<LaunchSearch>() {
        @Override
        public LaunchSearch createFromParcel(Parcel source) {
            return new LaunchSearch(source);
        }

        @Override
        public LaunchSearch[] newArray(int size) {
            return new LaunchSearch[size];
        }
    };
}
