/*
 * Detects Xiaomi's MIUI once per process and caches the answer for later calls.
 */
package com.fenvidor.comic.compat;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs.
 */
public final class RomChecker {

    /**
     * Null until the first isMiui call, then holds the cached answer; reads and writes happen
     * inside the synchronized method.
     */
    private static Boolean miui;

    private RomChecker() {
    }

    /**
     * True on Xiaomi's MIUI, which sets the system property ro.miui.ui.version.name.
     */
    public static synchronized boolean isMiui() {
        if (miui == null) {
            // A Xiaomi manufacturer counts as MIUI even when the property is empty.
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                    || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return miui;
    }

    private static String getSystemProperty(String key) {
        // SystemProperties is reached by reflection; any failure yields null, read as "not MIUI".
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
