package com.fenvidor.comic.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

/**
 * Opens the app's page in the device's app market (to rate the app).
 */
public class AppMarketController {

    private final Context context;

    private AppMarketController(Context context) {
        this.context = context;
    }

    public static AppMarketController create(Context context) {
        return new AppMarketController(context);
    }

    /**
     * Shows the app in a market app; a toast says so when the device has none.
     */
    public void openAppMarket() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because the context may not be an activity, for example the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.showToast(context, UIUtils.getString(R.string.no_app_market));
        }
    }
}
