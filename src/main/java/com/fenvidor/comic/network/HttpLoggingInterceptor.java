package com.fenvidor.comic.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and responses at the chosen {@link Level} (like OkHttp's logging interceptor) and
 * tells a {@link Profiler} how long each call took and with which HTTP status it ended.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLogging";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies. */
        BODY
    }

    /**
     * Told about every finished call: the request URL, the time it took in milliseconds and the
     * HTTP status (-1 when the call failed).
     */
    public interface Profiler {
        void afterCall(String tag, long consumeTs, int restfulType);
    }

    private final Profiler profiler;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Profiler profiler) {
        this.profiler = profiler;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        // null means NONE.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once, so a call logs at a single level even if setLevel runs in the meantime.
        Level level = this.level;
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;
        if (level != Level.NONE) {
            log("--> " + request.method() + " " + request.url());
            if (logHeaders) {
                logHeaders(request.headers());
            }
            RequestBody body = request.body();
            if (logBody && body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                // The body is logged as UTF-8 text, whatever its content type.
                log(buffer.readString(UTF8));
            }
        }
        // Timing starts after the request is logged. It covers the later interceptors and the
        // network, not this logging.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (level != Level.NONE) {
                log("<-- HTTP FAILED: " + e);
            }
            if (profiler != null) {
                profiler.afterCall(request.url().toString(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), -1);
            }
            throw e;
        }
        // Measured when proceed returns, before the body is read, so tookMs leaves out reading the
        // body.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        if (level != Level.NONE) {
            log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
            if (logHeaders) {
                logHeaders(response.headers());
            }
            ResponseBody body = response.body();
            if (logBody && body != null) {
                // peekBody copies at most 1 MiB (1024 * 1024 bytes) without consuming the body, so
                // the caller still reads all of it. Longer bodies are logged cut short.
                log(response.peekBody(1024 * 1024).string());
            }
        }
        if (profiler != null) {
            // The URL serves as the tag and the HTTP status as restfulType.
            profiler.afterCall(request.url().toString(), tookMs, response.code());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private void log(String message) {
        android.util.Log.d(TAG, message);
    }
}
