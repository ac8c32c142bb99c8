package com.fenvidor.comic.network;

import android.text.TextUtils;

import com.fenvidor.comic.manager.Client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain blocking downloads (e.g. offline comic images) outside Retrofit.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // One lazily built client is shared by all downloads. It waits 15 s to connect and 20
            // s between reads.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Runs a GET on the calling thread; the caller must close the response.
     */
    public static Response execute(String url) throws IOException {
        // Request.Builder.url throws IllegalArgumentException for an address that is not http or
        // https.
        Request.Builder builder = new Request.Builder().url(url);
        // Without a user agent in Client, OkHttp's default one is sent.
        if (!TextUtils.isEmpty(Client.userAgent)) {
            builder.header("User-Agent", Client.userAgent);
        }
        return getClient().newCall(builder.build()).execute();
    }
}
