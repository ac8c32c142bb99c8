/*
 * Reports a device activation to the server and skips it when preferences show the current version
 * code was already reported. reportActivate builds an Activate body from Client fields on a
 * TrackerUtils background thread, then posts a task through ThreadUtils that sends the JSON with
 * APIRestClient. A success sets the in-process reported flag and stores the version code. onFinish
 * schedules another reportActivate after REPORT_INTERVAL_MS, which returns at once if the flag is
 * already set.
 */
package com.fenvidor.comic.manager;

import com.fenvidor.comic.AppConfig;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.tracker.TrackerUtils;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.Activate;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

/**
 * 激活管理.
 */
public final class ActivateManager {

    /**
     * 30000 ms (30 s) between attempts when Log.isDebug() is true, 300000 ms (5 min) otherwise.
     */
    private static final int REPORT_INTERVAL_MS = Log.isDebug() ? 30000 : 300000;

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static ActivateManager instance = null;

    public static ActivateManager getInstance() {
        if (instance == null) {
            synchronized (ActivateManager.class) {
                if (instance == null) {
                    instance = new ActivateManager();
                }
            }
        }
        return instance;
    }

    private ActivateManager() {

    }

    /**
     * Set only in onSuccess; once true, every reportActivate call, including the scheduled ones,
     * returns immediately. It is not stored, so a new process starts at false and relies on the
     * version check below.
     */
    private boolean reported = false;

    public void reportActivate() {
        if (reported) {
            return;
        }
        TrackerUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Version code of the last successful report. Example: stored 118 with current 120
                // reports again, while stored 120 with current 120 returns here.
                final int needVersion = DefaultSharePrefUtils.getInt2("key_need_activate_version");
                if (needVersion > 0 && needVersion >= Client.versionCode) {
                    if (Log.isDebug()) {
                        Log.d("ActivateController", "不用上报，needVersion: ", needVersion);
                    }
                    return;
                }
                Activate activate = new Activate();
                activate.setDeviceId(Client.identity);
                activate.setModel(Client.model);
                activate.setMuid(Client.hashedDeviceId);
                activate.setRawMuid(Client.deviceId);
                // 2 whenever the stored version differs from the current one, as in the 118
                // against 120 case; equal values reach this line only when the stored value is not
                // positive, giving 1.
                activate.setOpType(needVersion != Client.versionCode ? 2 : 1);
                activate.setSystemVersion(Client.osVersion);
                // The user id is sent only for a logged-in account, null otherwise.
                activate.setUserId(KKAccountManager.getInstance().isLoggedIn() ? KKAccountManager.getInstance().getUserIdText() : null);
                activate.setVersion(Client.versionCode);
                activate.setSmId(Client.reserved);
                final String json = GsonUtils.toPrettyJson(activate);
                // Serialisation happens on the tracker thread; only the request is handed to
                // ThreadUtils.post.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        APIRestClient.getInstance().reportActivate(json, new BackgroundCallback<EmptyDataResponse>() {
                            @Override
                            protected void onSuccess(EmptyDataResponse response) {
                                reported = true;
                                // Storing the current version code makes the check above skip
                                // later reports for this same version.
                                DefaultSharePrefUtils.putInt("key_need_activate_version", Client.versionCode);
                                if (Log.isDebug()) {
                                    Log.d("ActivateController", "成功，needVersion: ", needVersion, ", data: ", json);
                                    Log.i(AppConfig.TAG, "ActivateController#reportActivate............, done!");
                                }
                            }

                            @Override
                            protected void onFinish() {
                                // Schedules the next attempt; if onSuccess already set reported,
                                // that attempt returns at once, so repeats continue only while no
                                // report has succeeded.
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportActivate();
                                    }
                                }, REPORT_INTERVAL_MS);
                                if (Log.isDebug()) {
                                    Log.d("ActivateController", "失败重试，needVersion: ", needVersion, ", data: ", json);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

}
