/*
 * Opens SignInActivity carrying the SignInDoResponse it is built from. fromResponse is the only
 * public way to create one. launch puts the object in the intent and, for an Activity caller,
 * applies the fade override right after startActivity. The response travels as a nested Parcelable
 * and is read back with its own class loader.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.features.sign.SignInActivity;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.ui.animation.ActivityAnimation;

/**
 * 用于启动签到界面 { SignInActivity }
 */
public class LaunchSignIn extends LaunchParam implements android.os.Parcelable {
    private SignInDoResponse response;

    public static LaunchSignIn fromResponse(SignInDoResponse response) {
        return new LaunchSignIn(response);
    }

    @Override
    public void launch(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);

        // The fade is applied after startActivity, and only an Activity can override its pending
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ActivityAnimation.FADE.enterAnim, ActivityAnimation.FADE.exitAnim);
        }
    }

    private LaunchSignIn(SignInDoResponse response) {
        this.response = response;
    }

    public SignInDoResponse getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested write of the response. A null response is written as null and comes back as null
        // from readParcelable.
        dest.writeParcelable(this.response, flags);
    }

    protected LaunchSignIn(Parcel in) {
        // Uses SignInDoResponse's class loader so that the nested object's CREATOR can be
        // resolved.
        this.response = in.readParcelable(SignInDoResponse.class.getClassLoader());
    }

    public static final android.os.Parcelable.Creator<LaunchSignIn> CREATOR = new android.os.Parcelable.Creator<LaunchSignIn>() {
        @Override
        public LaunchSignIn createFromParcel(Parcel source) {
            return new LaunchSignIn(source);
        }

        @Override
        public LaunchSignIn[] newArray(int size) {
            return new LaunchSignIn[size];
        }
    };
}
