/*
 * Passes each request on unchanged. When the response status equals ERROR_NONE's code, it hands
 * the response to CookieMgr to save cookies. Requests whose encoded path ends in one of the
 * register or login paths are flagged skip for that save.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.account.manager.CookieMgr;
import com.fenvidor.comic.util.RetrofitErrorUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 负责保存服务器返回的cookie
 */
public class CookieInterceptor implements Interceptor {

    /**
     * Matched with endsWith against the encoded path, so any leading path segments still match.
     */
    private static final String[] skipCookiePaths = new String[]{"passport/phone/register",
            "passport/phone/login", "passport/oauth/login"};

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        okhttp3.Response response = chain.proceed(originalRequest);
        // Any other status returns the response without touching cookies.
        if (response.code() == RetrofitErrorUtil.IERROR_TYPE.ERROR_NONE.code) {
            String paths =  originalRequest.url().encodedPath();
            boolean skip = false;
            for (String skipPath : skipCookiePaths) {
                if (paths.endsWith(skipPath)) {
                    skip = true;
                    break;
                }
            }

            CookieMgr.getInstance().saveResponseCookies(response, skip);
            return response;

        } else {
            return response;
        }
    }
}
