package com.fenvidor.comic.util;

/**
 * Hashing helpers: the app's name for the downloader's {@link com.fenvidor.library.downloader.util.Coder}
 * (encodeMD5 for cache file names and pref keys).
 */
public final class Coder extends com.fenvidor.library.downloader.util.Coder {

    /**
     * Not instantiated. The parent's helpers are reached through this class name.
     */
    private Coder() {
    }
}
