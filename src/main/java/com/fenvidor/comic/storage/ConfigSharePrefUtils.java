/*
 * Gives read access and a raw editor for the config preferences file, which is cached in a static
 * field after the first lookup.
 */
package com.fenvidor.comic.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvidor.comic.XMApp;

public class ConfigSharePrefUtils {
    private static SharedPreferences prefs = null;

    private static final SharedPreferences getPrefs() {
        if (prefs == null)
            prefs = XMApp.getInstance().getSharedPreferences("com_kuaikan_comic_config_android",
                    Context.MODE_PRIVATE);
        return prefs;
    }


    public static String getString2(String key, String defVale) {
        SharedPreferences spf = getPrefs();
        return spf.getString(key, defVale);
    }

    /**
     * Changes made through the returned editor persist only after the caller runs apply or commit
     * on it.
     */
    public static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

}
