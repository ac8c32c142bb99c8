package com.fenvidor.library.downloader.util;

import com.fenvidor.comic.XMApp;

/**
 * Resource look-ups through the application.
 */
public class UIUtil {

    public static String getString(int resId) {
        // Resolved through the application, so no Activity is needed.
        return XMApp.getInstance().getString(resId);
    }
}
