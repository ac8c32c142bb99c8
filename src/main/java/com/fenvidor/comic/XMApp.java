package com.fenvidor.comic;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fenvidor.comic.abtest.SchemeManager;
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.controller.CloudController;
import com.fenvidor.comic.crash.CrashHandleManager;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.manager.AccountProfileManager;
import com.fenvidor.comic.manager.ActivateManager;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.manager.ChannelManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.push.KKPushManager;
import com.fenvidor.comic.receiver.NetWorkReceiver;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.library.tracker.manager.KKTrackAgent;
import com.mob.MobSDK;

/**
 * The application. It is reachable from anywhere through getInstance() as soon as the process
 * has started, and its onCreate runs the start sequence: device identity, file paths, image
 * caches, tracking, activity records, push, sign-in SDK, crash reports, the network receiver, and
 * the first background requests.
 */
public class XMApp extends Application {

    /**
     * Stays null until onCreate has run.
     */
    private static XMApp instance;

    public static XMApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: UIUtils and the storage classes read resources through it while loading.
        instance = this;
        // Device identity, user agent, version and screen size, which every request sends.
        Client.initAll(this);
        // <external files>/WX for the json and image caches.
        FileUtils.initPaths(this);
        // Picasso and Fresco; must come before any image is loaded.
        ImageLoadManager.getInstance().initCaches(this);
        // Runs after Client.initAll because it passes Client.identity, and it reads the signed-in
        // user id.
        initTracker();
        // Registered here, before any activity starts, so ActivityRecordMgr sees every activity
        // from launch on.
        registerActivityLifecycleCallbacks(ActivityRecordMgr.getInstance());
        KKPushManager.getInstance().init(this);
        // Share and third-party sign-in.
        MobSDK.init(this);
        // Installed after the SDKs above, so the report handler wraps whatever default handler is
        // set by then and passes each crash on to it.
        CrashHandleManager.getInstance().init(this);
        // CONNECTIVITY_ACTION reaches only receivers registered in code since API 24.
        registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Last, because the requests depend on the identity, paths and tracker set up above.
        startBackgroundWork();
    }

    /**
     * Passes the user id only when signed in, null otherwise; the channel comes from the assets.
     */
    private void initTracker() {
        KKAccountManager accountManager = KKAccountManager.getInstance();
        KKTrackAgent.getInstance().init(this, NetworkUtils.serverType, true, Client.identity,
                accountManager.isLoggedIn() ? accountManager.getUserIdText() : null,
                ChannelManager.readChannelFromAssets(this));
        // LaunchActivity clears the first-install flag once it has opened the guide.
        if (PreferencesStorageUtils.isFirstInstall(this)) {
            // Sent on every start until the first-install flag is cleared.
            KKTrackAgent.getInstance().trackInstall();
        }
    }

    /**
     * Cloud config, A/B schemes, last sign-in (for quick login), activation, and the session
     * check with profile refresh of a signed-in user.
     */
    private void startBackgroundWork() {
        CloudController.syncResources();
        SchemeManager.getInstance().requestSchemes();
        DeviceManager.getInstance().fetchLastSignIn();
        ActivateManager.getInstance().reportActivate();
        // Goes on with offline downloads left unfinished by an earlier run.
        OfflineTaskManager.getInstance().startWorker();
        // Only a signed-in user has a session to check and a profile to refresh.
        if (KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().fetchAccount(false, null);
            AccountProfileManager.getInstance().refreshProfile(true);
        }
    }
}
