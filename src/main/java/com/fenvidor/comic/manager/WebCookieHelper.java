/*
 * Copies the essential session cookies from CookieMgr into the WebView's CookieManager, keyed by
 * the host of HostConfigs.h5Url, and can wipe every WebView cookie. Both paths call prepare first
 * and flush last, so the change is persisted on old and new API levels alike.
 */
package com.fenvidor.comic.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.account.manager.CookieMgr;

import java.util.List;

/**
 * Hands the signed-in session cookies to the WebView, so the app's web pages see the same user,
 * and takes them away again on sign-out.
 */
public class WebCookieHelper {

    private static volatile WebCookieHelper instance;

    public static WebCookieHelper getInstance() {
        if (instance == null) {
            synchronized (WebCookieHelper.class) {
                if (instance == null) {
                    instance = new WebCookieHelper();
                }
            }
        }
        return instance;
    }

    private WebCookieHelper() {
    }

    /**
     * Sets each essential session cookie on the web pages' host.
     */
    public void syncCookie(Context context) {
        List<CookieMgr.CookieNameValue> cookies = CookieMgr.getInstance().getEssentialCookies();
        // Only the host part of the web address is kept, so the cookies hold for every page on
        // that host.
        String host = TextUtils.isEmpty(HostConfigs.h5Url) ? null : Uri.parse(HostConfigs.h5Url).getHost();
        // With no cookies or no host, the WebView cookie store is left untouched.
        if (cookies == null || cookies.isEmpty() || TextUtils.isEmpty(host)) {
            return;
        }
        CookieManager cookieManager = prepare(context);
        cookieManager.setAcceptCookie(true);
        for (CookieMgr.CookieNameValue cookie : cookies) {
            // Each cookie is written as "name=value; Path=/" with no Domain attribute, so it is
            // sent for every path on that host only.
            cookieManager.setCookie(host, cookie.name + "=" + cookie.value + "; Path=/");
        }
        flush(cookieManager);
    }

    /**
     * Removes all WebView cookies.
     */
    public void removeCookie(Context context) {
        CookieManager cookieManager = prepare(context);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        flush(cookieManager);
    }

    private static CookieManager prepare(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21, CookieSyncManager must exist before flush calls its getInstance and
            // sync.
            CookieSyncManager.createInstance(context.getApplicationContext());
        }
        return CookieManager.getInstance();
    }

    private static void flush(CookieManager cookieManager) {
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
