/*
 * Opens MyMessageActivity with a message type number. The caller chains obtain, setMessageType and
 * launch. launch places the object in the intent under the shared extra key, and the screen gets
 * it back through LaunchParam.fromIntent and the Parcel constructor below.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.fenvidor.comic.features.mymessage.MyMessageActivity;

/**
 * 用于启动 { MyMessageActivity }
 */
public class LaunchMyMessage extends LaunchParam implements android.os.Parcelable {
    /**
     * Left at the int default of 0 when setMessageType is never called.
     */
    private int messageType;

    private LaunchMyMessage() {
    }

    public static LaunchMyMessage obtain() {
        return new LaunchMyMessage();
    }

    public LaunchMyMessage setMessageType(int i) {
        this.messageType = i;
        return this;
    }

    public int getMessageType() {
        return messageType;
    }

    @Override
    public void launch(Context context) {
        // Checked once up front because a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
        // setting the flag after putExtra makes no difference to the intent.
        boolean isNotActivity = !(context instanceof Activity);

        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra(LaunchParam.K_INTENT_EXTRA_PARAM, this);

        if (isNotActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // messageType is the only value sent, so the Parcel constructor reads exactly one int
        // back.
        dest.writeInt(this.messageType);
    }

    protected LaunchMyMessage(Parcel in) {
        this.messageType = in.readInt();
    }

    public static final android.os.Parcelable.Creator<LaunchMyMessage> CREATOR = new android.os.Parcelable.Creator<LaunchMyMessage>() {
        @Override
        public LaunchMyMessage createFromParcel(Parcel source) {
            return new LaunchMyMessage(source);
        }

        @Override
        public LaunchMyMessage[] newArray(int size) {
            return new LaunchMyMessage[size];
        }
    };
}
