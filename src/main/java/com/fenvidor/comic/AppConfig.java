package com.fenvidor.comic;

/**
 * App-wide constants.
 */
public final class AppConfig {

    /** Log tag for app-wide messages. */
    public static final String TAG = "Comic";

    /**
     * Holds only constants, so it is never instantiated.
     */
    private AppConfig() {
    }
}
