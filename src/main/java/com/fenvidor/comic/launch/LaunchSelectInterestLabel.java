/*
 * Opens SelectInterestLabelActivity with two label lists, the selected ones and the excluded ones.
 * The caller chains obtain and the setters. launch sends the object under the shared extra key,
 * and the screen rebuilds it through CREATOR and reads the two getters.
 */
package com.fenvidor.comic.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.ui.SelectInterestLabelActivity;

import java.util.List;

/**
 * 用于启动选择兴趣标签界面 { SelectInterestLabelActivity }
 */
public class LaunchSelectInterestLabel extends LaunchParam implements android.os.Parcelable {

    /**
     * Both lists are null until set. Each setter keeps the very list it is given, so the caller's
     * later changes to that list show here until the object is parceled.
     */
    private List<String> selectedLabels;
    private List<String> excludedLabels;

    private LaunchSelectInterestLabel() {
    }

    public static LaunchSelectInterestLabel obtain() {
        return new LaunchSelectInterestLabel();
    }

    public LaunchSelectInterestLabel setSelectedLabels(List<String> list) {
        this.selectedLabels = list;

        return this;
    }

    public LaunchSelectInterestLabel setExcludedLabels(List<String> list) {
        this.excludedLabels = list;

        return this;
    }

    public List<String> getSelectedLabels() {
        return selectedLabels;
    }

    public List<String> getExcludedLabels() {
        return excludedLabels;
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, SelectInterestLabelActivity.class);
        intent.putExtra(K_INTENT_EXTRA_PARAM, this);

        context.startActivity(intent);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The selected list is written first, then the excluded one. A null list is written as
        // null and createStringArrayList gives null back; a non-null list arrives as a new
        // ArrayList.
        dest.writeStringList(this.selectedLabels);
        dest.writeStringList(this.excludedLabels);
    }

    protected LaunchSelectInterestLabel(Parcel in) {
        this.selectedLabels = in.createStringArrayList();
        this.excludedLabels = in.createStringArrayList();
    }

    public static final Creator<LaunchSelectInterestLabel> CREATOR = new Creator<LaunchSelectInterestLabel>() {
        @Override
        public LaunchSelectInterestLabel createFromParcel(Parcel source) {
            return new LaunchSelectInterestLabel(source);
        }

        @Override
        public LaunchSelectInterestLabel[] newArray(int size) {
            return new LaunchSelectInterestLabel[size];
        }
    };

}
