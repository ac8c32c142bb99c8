/*
 * Keeps server-driven configuration strings in a SharedPreferences store and serves them through
 * typed accessors. syncResources fetches the cloud config on a pool thread and copies every
 * returned resource into that store. Readers then see a stored value if present, otherwise a
 * built-in default for a few known keys, otherwise null.
 */
package com.fenvidor.comic.controller;

import android.content.SharedPreferences;

import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.CloudConfigResponse;
import com.fenvidor.comic.storage.ConfigSharePrefUtils;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import java.util.Map;

public class CloudController {

    public static void syncResources() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                CloudConfigResponse response = APIRestClient.getInstance().getCloudConfig();
                if (Log.isEnabled()) {
                    Log.debug("CloudController", "response: ", response);
                }
                // A null response or empty resource map leaves earlier stored values untouched;
                // returned keys overwrite their old values, but keys absent from the response are
                // not removed.
                if (response != null) {
                    Map<String, String> resources = response.getResources();
                    if (!Utility.isEmpty(resources)) {
                        SharedPreferences.Editor editor = ConfigSharePrefUtils.edit2();
                        for (String key : resources.keySet()) {
                            editor.putString(key, resources.get(key));
                        }
                        // commit writes synchronously, and here it runs on the pool thread, not on
                        // the thread that called syncResources.
                        editor.commit();
                    }
                }
            }
        });
    }

    public static String getConfig(String key) {
        return ConfigSharePrefUtils.getString2(key, getDefaultValue(key));
    }

    public static long getLongConfig(String key, long defaultValue) {
        return Utility.parseLong(getConfig(key), defaultValue);
    }

    public static int getIntConfig(String key, int defaultValue) {
        return Utility.parseInt(getConfig(key), defaultValue);
    }

    public static boolean isEnabled(String key) {
        // Only the exact string "1" counts as enabled, so with nothing stored
        // is_support_comic_crop_android is on and is_support_comic_share_android is off.
        return "1".equals(getConfig(key));
    }

    private static String getDefaultValue(String key) {
        if (key != null) {
            switch (key) {
                case "is_support_comic_crop_android":
                    return "1";
                case "is_support_comic_share_android":
                    return "0";
                case "update_remind_poll_time_android":
                    return "1800";
                case "launch_request_timeout_android":
                    return "3000";
                case "update_unread_messages_count_poll_time_android":
                    return "150";
                default:
                    break;
            }
        }
        return null;
    }
}
