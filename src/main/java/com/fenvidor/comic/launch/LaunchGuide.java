/*
 * Parcelable request for the gender guide screen that carries a gender and a step, both defaulting
 * to 0, and passes itself as the intent extra when launched.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.features.guide.GuideGenderActivity;

/**
 * 性别引导页
 */
public class LaunchGuide extends LaunchParam implements Parcelable {

    private LaunchGuide() {
    }

    /**
     * Although declared after the constructor, these initializers still run before any constructor
     * body, so create always yields gender 0 and step 0.
     */
    private int gender = 0;
    private int step = 0;

    public static LaunchGuide create() {
        return new LaunchGuide();
    }

    public LaunchGuide setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public LaunchGuide setStep(int step) {
        this.step = step;
        return this;
    }

    public int getStep() {
        return step;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, GuideGenderActivity.class);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_intent_extra_param_", this);
        context.startActivity(intent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as gender then step, the same order the parcel constructor reads them in.
        dest.writeInt(this.gender);
        dest.writeInt(this.step);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LaunchGuide> CREATOR = new Creator<LaunchGuide>() {
        @Override
        public LaunchGuide createFromParcel(Parcel source) {
            return new LaunchGuide(source);
        }

        @Override
        public LaunchGuide[] newArray(int size) {
            return new LaunchGuide[size];
        }
    };

    /**
     * Both ints are overwritten from the parcel, so the field defaults do not survive into a
     * rebuilt copy.
     */
    protected LaunchGuide(Parcel in) {
        this.gender = in.readInt();
        this.step = in.readInt();
    }
}
