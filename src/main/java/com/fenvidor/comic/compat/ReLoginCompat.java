package com.fenvidor.comic.compat;

/**
 * Guards the forced re-login after a session expired, so that several failing requests open the
 * login screen only once; the login screen resets it when it closes.
 */
public final class ReLoginCompat {

    /**
     * Written only under the class lock, through the synchronized methods.
     */
    private static boolean reLoginShown;

    private ReLoginCompat() {
    }

    /**
     * The login screen has closed: the next expired session may ask for a login again.
     */
    public static synchronized void reset() {
        reLoginShown = false;
    }
}
