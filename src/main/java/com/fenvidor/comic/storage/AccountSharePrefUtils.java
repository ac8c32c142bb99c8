/*
 * Keeps the signed-in account and its cookie in the private preferences file com_xm_comic_account.
 * The account is stored as one JSON string and rebuilt with Gson when it is read, while the cookie
 * is a separate plain string. clearAll erases everything in that file, including both values.
 */
package com.fenvidor.comic.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.util.GsonUtils;

public class AccountSharePrefUtils {
    private static SharedPreferences getPrefs() {
        return XMApp.getInstance().getSharedPreferences("com_xm_comic_account", Context.MODE_PRIVATE);
    }

    public static void saveAccount(SignUser signUser) {
        getPrefs().edit().putString("_key_account_all_info_", GsonUtils.toPrettyJson(signUser)).apply();
    }

    public static SignUser getAccount() {
        String info = getPrefs().getString("_key_account_all_info_", "");
        // A missing or empty entry means no account has been saved, so callers get null rather
        // than a parse attempt.
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        return GsonUtils.fromJson(info, SignUser.class);
    }

    public static void saveCookie(String cookie) {
        SharedPreferences spf = getPrefs();
        final Editor editor = spf.edit();
        editor.putString("cookie", cookie);
        editor.apply();
    }

    public static void clearCookie() {
        SharedPreferences spf = getPrefs();
        final Editor editor = spf.edit();
        editor.remove("cookie");
        editor.apply();
    }


    public static String getCookie() {
        SharedPreferences spf = getPrefs();
        // Returns an empty string when no cookie has been saved or it has been cleared.
        return spf.getString("cookie", "");

    }

    public static void clearAll() {
        SharedPreferences spf = getPrefs();
        final Editor editor = spf.edit();
        editor.clear();
        // commit writes synchronously and returns false if the write fails; in that case the clear
        // is queued again with apply, which writes in the background.
        if (!editor.commit()) {
            editor.clear();
            editor.apply();
        }
    }

}
