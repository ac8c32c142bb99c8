package com.fenvidor.comic.manager;

import com.fenvidor.comic.storage.PreferencesStorageUtils;

/**
 * Decides whether full-quality images may be loaded: not while the "low traffic" switch of the
 * settings is on. The choice travels to the server in the Lower-Flow request header.
 */
public class ImageQualityManager {

    /**
     * Where an image is shown.
     */
    public enum FROM {
        FULL_WIDTH_ADV
    }

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ImageQualityManager instance;

    public static ImageQualityManager getInstance() {
        if (instance == null) {
            synchronized (ImageQualityManager.class) {
                if (instance == null) {
                    instance = new ImageQualityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the switch from preferences on every call, so a change applies to the next load
     * without a restart.
     */
    public boolean canLoadQualityImages() {
        return !PreferencesStorageUtils.isLowTrafficSwitchOpen();
    }

    /**
     * The address to load an image from for the given place. The server picks the quality from
     * the request header, so the address itself stays as it is.
     */
    public String getImageUrl(FROM from, String url) {
        return url;
    }
}
