package com.fenvidor.comic.network;

import android.util.Base64;

import com.fenvidor.comic.manager.Client;

import org.json.JSONObject;

/**
 * Builds the App-Info request header: the app and device facts as JSON, Base64 encoded so the
 * header stays plain ASCII.
 */
public class HeaderUtils {

    public static String buildAppInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("version_code", Client.versionCode);
            // Null strings become empty, because JSONObject.put drops a key whose value is null.
            // This way every key reaches the server.
            info.put("version_name", Client.versionName == null ? "" : Client.versionName);
            info.put("os", "android");
            info.put("os_version", Client.osVersion == null ? "" : Client.osVersion);
            info.put("model", Client.model == null ? "" : Client.model);
            info.put("network", Client.networkType == null ? "" : Client.networkType);
            info.put("screen_width", Client.screenWidth);
            info.put("screen_height", Client.screenHeight);
        } catch (Exception e) {
            // every value is a plain string or number
        }
        // getBytes uses the default charset, which is UTF-8 on Android. NO_WRAP keeps the value on
        // one line, since a line break cannot appear in a header.
        return Base64.encodeToString(info.toString().getBytes(), Base64.NO_WRAP);
    }
}
