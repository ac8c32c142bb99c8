package com.fenvidor.comic.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.util.NetworkUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The identity of this client as the servers see it: device identity (X-Device), hashed device id
 * (Muid), user agent, app version, device model, OS version, network type and screen size.
 * {@link #initAll(Context)} fills everything at start; {@link #ensureIdentity()} runs before each
 * request.
 */
public class Client {

    private static final String KEY_IDENTITY = "key_client_identity";

    /** Device identity sent as X-Device (the Android id, else a stored random one). */
    public static String identity;
    /** The raw device id. */
    public static String deviceId;
    /** MD5 of the device id, sent as Muid. */
    public static String hashedDeviceId;
    public static String userAgent;
    public static int versionCode;
    public static String versionName;
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;
    /** "WIFI", "Mobile" or "Unknown". */
    public static String networkType = NetworkUtils.NETWORK_UNKNOWN;
    public static int screenWidth;
    public static int screenHeight;
    /** Reserved id of a device-fingerprint service; not used by this build. */
    public static String reserved = "";

    /**
     * Synchronized so concurrent first requests run set-up one at a time; a null context fills
     * nothing.
     */
    public static synchronized void initAll(Context context) {
        if (context == null) {
            return;
        }
        // The application context is used so the static state holds no activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            // versionCode keeps its earlier value, 0 before any success.
            versionName = "";
        }
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        initIdentity(app);
        acquireUserAgent(app);
    }

    /**
     * Makes sure the identity headers can be sent; fills them from the application when they are
     * still empty.
     */
    public static void ensureIdentity() {
        // Either value empty reruns all of initAll, including package and screen reads.
        if (TextUtils.isEmpty(identity) || TextUtils.isEmpty(userAgent)) {
            initAll(XMApp.getInstance());
        }
    }

    /**
     * Reads the network type and builds the user agent with it.
     */
    public static void acquireUserAgent(Context context) {
        // Example: version 1.2.0, code 120, Android 9 on Wi-Fi gives "FenvidorComic/1.2.0 (120;
        // Android 9; MODEL; WIFI)".
        networkType = NetworkUtils.getNetworkType(context);
        userAgent = "FenvidorComic/" + (versionName == null ? "" : versionName) + " (" + versionCode
                + "; Android " + osVersion + "; " + model + "; " + networkType + ")";
    }

    private static void initIdentity(Context context) {
        // The identity is fixed once set; later initAll calls keep it.
        if (!TextUtils.isEmpty(identity)) {
            return;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        // Fallback: a random UUID without dashes (32 hex characters), stored so it survives
        // restarts.
        if (TextUtils.isEmpty(id)) {
            id = DefaultSharePrefUtils.getString3(KEY_IDENTITY, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                DefaultSharePrefUtils.putString(KEY_IDENTITY, id);
            }
        }
        deviceId = id;
        identity = id;
        hashedDeviceId = md5(id);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns a negative byte into its unsigned value, so -1 prints "ff"; the
                // result has 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // On failure the unhashed text is sent as Muid.
            return text;
        }
    }
}
