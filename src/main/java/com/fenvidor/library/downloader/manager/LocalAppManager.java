package com.fenvidor.library.downloader.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Answers questions about the apps installed on the device.
 */
public class LocalAppManager {

    private static final LocalAppManager manager = new LocalAppManager();

    public static LocalAppManager getManager() {
        return manager;
    }

    /** The installed package's info (without signatures), or null when it is not installed. */
    public PackageInfo getPackageInfoWithoutNameAndSignature(Context context, String packageName) {
        // A null context or an empty name answers null, the same as not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 ask for no extra data, so there are no signatures.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed answers null instead of throwing.
            return null;
        }
    }
}
