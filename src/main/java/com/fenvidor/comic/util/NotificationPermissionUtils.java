package com.fenvidor.comic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.fenvidor.comic.XMApp;

/**
 * Whether the app may show notifications, and the way to the system page that allows them.
 */
public final class NotificationPermissionUtils {

    private NotificationPermissionUtils() {
    }

    public static boolean isNotificationEnabled() {
        // Needs the application instance to exist.
        return NotificationManagerCompat.from(XMApp.getInstance()).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or its app details page on systems before Android 8.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // API 26 is Android 8.0, where the per-app notification settings page exists.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs a new task, or it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // On devices without the page, nothing is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no settings page on this device
        }
    }
}
