package com.fenvidor.comic.ad.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ad.ads.AdManager;
import com.fenvidor.comic.ad.ads.AdUploader;
import com.fenvidor.comic.launch.LaunchAdvertisement;
import com.fenvidor.comic.launch.LaunchApp;
import com.fenvidor.comic.launch.LaunchMain;
import com.fenvidor.comic.launch.LaunchParam;
import com.fenvidor.comic.rest.model.AdModule;
import com.fenvidor.comic.storage.PreferencesStorageUtils;

/**
 * The splash ad (position 1), or the home popup ad (position 2). It shows the ad's picture, the
 * splash for a few seconds with a skip button and the popup until it is closed, records the
 * impression under the ad's slot (server report, shown history and, for the splash, the time of
 * the last ad, which keeps the 20 minute interval), and a tap opens the ad's target. Afterwards
 * the app goes on to the home screen with the carried LaunchApp, or, when the ad was shown over
 * the home screen, simply closes.
 */
public class AdvertisementActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of the splash countdown; the skip button shows the seconds left.
     */
    private static final int SHOW_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LaunchAdvertisement launchParams;
    private AdModule adModule;
    private TextView skipView;
    private int secondsLeft = SHOW_SECONDS;
    /**
     * Set by the first proceed call; later taps, the back key and the timer do nothing.
     */
    private boolean done;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            // With 3 seconds the button shows 3, then 2, then 1, and the third tick goes on.
            if (secondsLeft <= 0) {
                proceed();
            } else {
                updateSkipText();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchParams = LaunchParam.fromIntent(getIntent());
        adModule = launchParams == null ? null : launchParams.getAdModule();
        // Nothing to show: go on at once without a layout. skipView stays null, so nothing after
        // this may touch it.
        if (adModule == null || TextUtils.isEmpty(adModule.getPic())) {
            proceed();
            return;
        }
        setContentView(R.layout.activity_advertisement);
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.ad_image);
        skipView = (TextView) findViewById(R.id.ad_skip);
        // Shown at once, without a fade-in, as the app's own loader shows its pictures.
        imageView.getHierarchy().setFadeDuration(0);
        imageView.setImageURI(Uri.parse(adModule.getPic()));
        imageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        updateSkipText();

        // Recorded once per creation, as soon as the ad is set up.
        AdUploader.getInstance().recordAdShown(adModule, launchParams.getAdPosition());
        AdManager.getInstance().setAdHistory(launchParams.getAdPosition(), adModule.getId());

        // The splash ad keeps the 20 minute interval and goes on by itself; the popup ad stays over
        // the home screen until closed.
        if (launchParams.getAdPosition() == 1) {
            PreferencesStorageUtils.setAdAdvertisementTime();
            handler.postDelayed(countDown, 1000L);
        }
    }

    private void updateSkipText() {
        // Splash: skip text with the seconds left. Popup: close text.
        skipView.setText(launchParams.getAdPosition() == 1 ? getString(R.string.ad_skip, secondsLeft) : getString(R.string.ad_close));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_skip) {
            proceed();
        } else if (v.getId() == R.id.ad_image) {
            AdUploader.getInstance().recordAdClicked(adModule, launchParams.getAdPosition());
            // A tap on the picture records the click, then opens the target.
            proceed(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like skip; for the popup it simply closes.
        proceed();
    }

    private void proceed() {
        proceed(false);
    }

    /**
     * Goes on once: to the home screen unless the ad was shown over it, then to the ad's target
     * when it was tapped (while this screen can still start it), then closes.
     */
    private void proceed(boolean openTarget) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(countDown);
        // getFromMain 1 means the ad was shown over the home screen, which is still there.
        // Otherwise, or with no params, the home screen is started first.
        if (launchParams == null || launchParams.getFromMain() != 1) {
            LaunchApp launchApp = launchParams == null ? null : launchParams.getLaunchApp();
            LaunchMain launchMain = LaunchMain.obtain();
            // Without a LaunchApp the home screen opens on its default tab.
            if (launchApp != null) {
                launchMain.setTabIndex(launchApp.getAppType()).setSubTabIndex(launchApp.getSource());
            }
            launchMain.launch(this);
        }
        if (openTarget) {
            // Started after the home screen so the target lands on top of it, and before finish.
            AdManager.getInstance().handleAdAction(adModule, this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending tick from calling proceed after the screen is gone.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
