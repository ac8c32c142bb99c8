/*
 * Reacts to connectivity broadcasts: it refreshes the client's network type, reports the change to
 * tracking, warns the user when switching onto mobile data, restarts activation reporting and
 * offline work when a network is available, and resumes or pauses downloads that wait for WiFi.
 */
package com.fenvidor.comic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.manager.ActivateManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.WakeLock;
import com.fenvidor.library.downloader.manager.DownloaderManager;
import com.fenvidor.library.tracker.manager.KKTrackAgent;
import com.fenvidor.library.util.log.Log;

public class NetWorkReceiver extends BroadcastReceiver {

    private static final String TAG = NetWorkReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        WakeLock.acquire(context);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            WakeLock.release();
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
          
            // The old type must be saved before acquireUserAgent updates Client.networkType;
            // otherwise the comparison below would see the new value twice.
            String oldNetType = Client.networkType;
            Client.acquireUserAgent(context);
            String n = Client.networkType;
            // 添加网络切换数据埋点
            KKTrackAgent.getInstance().notifyNetworkChange(n);

            // Example: WIFI or Unknown to Mobile shows the toast; Mobile to Mobile, or any change
            // to WIFI, does not.
            if ("Mobile".equals(n) && ("WIFI".equals(oldNetType) || "Unknown".equals(oldNetType))) {
                UIUtils.showToast(context,R.string.toast_change_to_mobile_network);
            }

            if (NetworkUtils.isNetworkAvailable()) {
                ActivateManager.getInstance().reportActivate();   
                OfflineTaskManager.getInstance().startWorker();
            }
            // Every connectivity change ends in one of these two calls, so downloads waiting for
            // WiFi resume on WiFi and pause in any other state.
            if (NetworkUtils.isWifi(context)) {
                Log.i(TAG, "will resume all download task with wifi connected");
                DownloaderManager.getManager().resumeAllWaitWiFiStatus();
            } else {
                Log.i(TAG, "will pause all download task with wifi connected");
                DownloaderManager.getManager().pauseAllWaitWiFiStatus();
            }
        }
    }

}
