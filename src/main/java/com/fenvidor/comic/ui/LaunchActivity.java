package com.fenvidor.comic.ui;

import android.os.Bundle;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ad.AdLoadCallback;
import com.fenvidor.comic.ad.ads.AdLoader;
import com.fenvidor.comic.ad.ads.AdManager;
import com.fenvidor.comic.launch.LaunchAdvertisement;
import com.fenvidor.comic.launch.LaunchApp;
import com.fenvidor.comic.launch.LaunchGuide;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.library.util.log.TimeLogger;

/**
 * The splash screen that starts the app. On the first start after install it opens the guide;
 * otherwise it waits (at most the cloud's launch timeout) for a splash ad, shows it through the
 * advertisement screen, or goes straight to the home screen on the tab its LaunchApp names.
 */
public class LaunchActivity extends BaseActivity {

    private LaunchApp launchApp;
    /** Set once the next screen has been opened, so a late ad or the timeout does nothing. */
    private boolean forwarded;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ended in MainActivity.onResume.
        TimeLogger.start("AppStart");
        setContentView(R.layout.activity_launch);
        launchApp = (LaunchApp) LaunchApp.fromIntent(getIntent());
        if (launchApp == null) {
            // Started from the launcher icon: a normal start on the first tab.
            launchApp = LaunchApp.of(0);
        }
        if (PreferencesStorageUtils.isFirstInstall(this)) {
            PreferencesStorageUtils.setNotFirstInstall(this);
            forwarded = true;
            LaunchGuide.create().setGender(launchApp.getAppType()).setStep(launchApp.getSource()).launch(this);
            finish();
            return;
        }
        if (!AdManager.getInstance().shouldRequestAd()) {
            // A splash ad was shown less than 20 minutes ago.
            goMain();
            return;
        }
        int timeout = AdManager.getInstance().getLaunchTimeout();
        // The loader drops answers that come after the timeout; this makes sure the app goes on.
        ThreadUtils.postDelayed(timeoutRunnable, timeout);
        new AdLoader(this, timeout).loadAd(1, new AdLoadCallback<AdModule>() {
            @Override
            public void onAdLoaded(int adId, AdModule adModule) {
                showAd(adModule);
            }

            @Override
            public void onNoAd(int adId) {
                goMain();
            }

            @Override
            public void onAdFailed(int adId) {
                goMain();
            }
        });
    }

    private void showAd(AdModule adModule) {
        if (forwarded || isFinishing()) {
            return;
        }
        if (adModule == null) {
            goMain();
            return;
        }
        forwarded = true;
        ThreadUtils.removeCallbacks(timeoutRunnable);
        // The advertisement screen carries the LaunchApp on and opens the home screen after the ad.
        LaunchAdvertisement.create().setAdModule(adModule).setLaunchApp(launchApp).launch(this);
        finish();
    }

    private void goMain() {
        if (forwarded || isFinishing()) {
            return;
        }
        forwarded = true;
        ThreadUtils.removeCallbacks(timeoutRunnable);
        LaunchMain.obtain().setTabIndex(launchApp.getAppType()).setSubTabIndex(launchApp.getSource()).launch(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        ThreadUtils.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
