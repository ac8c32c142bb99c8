package com.fenvidor.comic.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The distribution channel the build was made for, read from the "channel" file in the assets.
 */
public final class ChannelManager {

    private static final String CHANNEL_FILE = "channel";
    private static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    private ChannelManager() {
    }

    /**
     * The first line of the assets' channel file, or "official" when the file is missing or
     * empty. Read once per process.
     */
    public static synchronized String readChannelFromAssets(Context context) {
        // Cached after the first read; later calls ignore their context.
        if (channel != null) {
            return channel;
        }
        String value = null;
        BufferedReader reader = null;
        try {
            // Read as UTF-8; a missing asset throws here and is caught below.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CHANNEL_FILE), "UTF-8"));
            value = reader.readLine();
        } catch (Exception ignored) {
            // no channel file: the default channel applies
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Only the first line counts; surrounding spaces are trimmed, so " store1 " gives
        // "store1".
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value.trim();
        return channel;
    }
}
