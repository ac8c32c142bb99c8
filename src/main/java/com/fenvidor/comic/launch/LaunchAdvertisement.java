/*
 * Packs an ad, an optional app launch request and the ad's slot into a parcelable request for the
 * advertisement screen. Callers get an instance from create, fill it through chained setters, then
 * call launch. launch records whether the caller is the main screen and passes the whole object as
 * the intent extra under the shared key. The screen rebuilds it through CREATOR, so writeToParcel
 * and the parcel constructor must keep one field order.
 */
package com.fenvidor.comic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.comic.ad.ui.AdvertisementActivity;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.ui.animation.ActivityAnimation;

public class LaunchAdvertisement extends LaunchParam implements Parcelable {

    private AdModule adModule;
    private LaunchApp launchApp;
    //1-从main进入，0-非main进入，默认为0
    private int fromMain = 0;
    // The ad's slot, 1 splash or 2 home popup, under which it is reported and kept in the history.
    private int adPosition = 1;

    private LaunchAdvertisement() {
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        // A context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // fromMain has no setter and is set here, before the object goes into the intent, so the
        // parcelled copy carries it; any caller other than MainActivity gives 0.
        fromMain = context instanceof MainActivity ? 1 : 0;
        intent.putExtra("_intent_extra_param_", this);
        context.startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it runs after
        // startActivity, and only an Activity offers it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(ActivityAnimation.FADE.enterAnim, ActivityAnimation.FADE.exitAnim);
        }
    }

    public static LaunchAdvertisement create() {
        return new LaunchAdvertisement();
    }

    public LaunchAdvertisement setAdModule(AdModule adModule) {
        this.adModule = adModule;
        return this;
    }

    public LaunchAdvertisement setLaunchApp(LaunchApp launchApp) {
        this.launchApp = launchApp;
        return this;
    }

    public LaunchAdvertisement setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public AdModule getAdModule() {
        return adModule;
    }

    public LaunchApp getLaunchApp() {
        return launchApp;
    }

    public int getFromMain() {
        return fromMain;
    }

    public static final Creator<LaunchAdvertisement> CREATOR = new Creator<LaunchAdvertisement>() {
        @Override
        public LaunchAdvertisement createFromParcel(Parcel source) {
            return new LaunchAdvertisement(source);
        }

        @Override
        public LaunchAdvertisement[] newArray(int size) {
            return new LaunchAdvertisement[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly: ad module, app launch, fromMain, then the ad's slot.
     */
    protected LaunchAdvertisement(Parcel in) {
        this.adModule = in.readParcelable(AdModule.class.getClassLoader());
        this.launchApp = in.readParcelable(LaunchApp.class.getClassLoader());
        this.fromMain = in.readInt();
        this.adPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null ad module or app launch is written as a null marker and read back as null.
        dest.writeParcelable(this.adModule, flags);
        dest.writeParcelable(this.launchApp, flags);
        dest.writeInt(this.fromMain);
        dest.writeInt(this.adPosition);
    }
}
