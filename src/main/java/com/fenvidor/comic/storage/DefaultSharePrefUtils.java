/*
 * Provides typed getters and setters over the app's default SharedPreferences, obtained from
 * PreferenceManager on first use and then cached in a static field. The put methods write with
 * apply, which returns at once and saves in the background. commitBoolean uses commit instead,
 * which blocks until the value is written.
 */
package com.fenvidor.comic.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvidor.comic.XMApp;

public class DefaultSharePrefUtils {
    private static SharedPreferences prefs = null;

    private static final SharedPreferences getPrefs() {
        // After the first call the cached instance is returned without another lookup.
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(XMApp.getInstance());
        return prefs;
    }


    public static boolean getBoolean2(final String key, final boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Same result as getBoolean2, to which it delegates.
     */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void commitBoolean(String key, boolean value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        // Synchronous write, for cases where the value must be on disk before the caller
        // continues.
        editor.commit();
    }


    public static String getString3(final String key, final String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong2(final String key, final long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * Returns 0 when the key has never been stored.
     */
    public static long getLong3(final String key) {
        return getLong2(key, 0L);
    }

    public static void putInt(String key, int value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 0 when the key has never been stored; there is no overload with a caller-chosen
     * default.
     */
    public static int getInt2(final String key) {
        return getPrefs().getInt(key, 0);
    }
}
