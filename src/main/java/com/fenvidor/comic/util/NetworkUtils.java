package com.fenvidor.comic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;

/**
 * Network state and the server environment. The environment is read once per process from the
 * default-prefs key "key_is_staging", which the Settings server switch writes (the app exits after
 * a switch).
 */
public class NetworkUtils {

    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_MOBILE = "Mobile";
    public static final String NETWORK_UNKNOWN = "Unknown";

    /** True when the staging server is chosen. */
    public static boolean staging = readStaging();

    /** Push and other SDK keys of the test environment are used when true. */
    public static boolean useTestServer = staging;

    /** Passed to the tracker as its debug flag: true outside the product environment. */
    public static boolean serverType = staging;

    /**
     * Runs once at class load. A missing app instance or a failing prefs read picks the product
     * server.
     */
    private static boolean readStaging() {
        try {
            return XMApp.getInstance() != null && DefaultSharePrefUtils.getBoolean2("key_is_staging", false);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            // A null context falls back to the application instance. If that is missing too, there
            // is no network info.
            context = XMApp.getInstance();
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork(null);
        // Connecting is not enough; the network must be connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the connected network is a mobile (cellular) one.
     */
    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetwork(null);
        // Other connected types, such as ethernet, are neither wifi nor mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "WIFI", "Mobile" or "Unknown" (also when not connected).
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other connected type is also reported as Unknown.
        return NETWORK_UNKNOWN;
    }
}
