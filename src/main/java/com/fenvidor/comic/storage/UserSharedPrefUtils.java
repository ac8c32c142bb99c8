/*
 * Stores typed values in a preferences file per user, named user_setting_key_ followed by the user
 * id that KKAccountManager reports. The file is looked up again on every call, so reads and writes
 * follow whichever user is current at that moment, and values saved under one user are not seen
 * after a switch. Empty or null keys make setters do nothing and getters return their default,
 * which is null for strings.
 */
package com.fenvidor.comic.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.KKAccountManager;

/**
 * 配置用户相关的配置，会根据用户的切换而切换
 */
public class UserSharedPrefUtils {

    /**
     * 获取配置Pref
     */
    private static SharedPreferences getPrefs() {
        // For a user id of 1001 the file name would be "user_setting_key_1001".
        return XMApp.getInstance().getSharedPreferences("user_setting_key_" + KKAccountManager.getInstance().getUserId(), Context.MODE_PRIVATE);
    }

    /**
     * 设置boolean变量
     */
    public static void setBoolean(final String key, final boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // apply returns at once and writes in the background.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 设置int变量
     */
    public static void setInt(final String key, final int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * 设置long变量
     */
    public static void setLong(final String key, final long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * 设置string变量
     */
    public static void setString(final String key, final String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * 获取boolean变量
     */
    public static boolean getBoolean(final String key) {
        // Returns false when the key is empty or has never been set.
        return getBoolean3(key, false);
    }

    /**
     * 获取boolean变量
     */
    public static boolean getBoolean3(final String key, final boolean defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * 获取long变量
     */
    public static long getLong(final String key) {
        // Returns 0 when the key is empty or has never been set.
        return getLong(key, 0L);
    }

    /**
     * 获取long变量
     */
    public static long getLong(final String key, final long defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : getPrefs().getLong(key, defaultValue);
    }

    /**
     * 获取string变量
     */
    public static String getString(final String key) {
        // Returns null both for an empty key and for a key with no stored value.
        return TextUtils.isEmpty(key) ? null : getPrefs().getString(key, null);
    }
}
