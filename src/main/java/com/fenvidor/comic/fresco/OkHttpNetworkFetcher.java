/*
 * Lets Fresco download images through a supplied OkHttpClient. Fresco creates a fetch state per
 * request and calls fetch, which enqueues an asynchronous GET and reports the outcome to Fresco's
 * callback. Fresco then calls onFetchCompletion and getExtraMap to stamp and collect timings. A
 * cancel request from Fresco cancels the OkHttp call, and the resulting failure is reported as a
 * cancellation rather than an error.
 */
package com.fenvidor.comic.fresco;

import android.os.SystemClock;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's network fetcher on the app's OkHttpClient: downloads each image with a GET, hands the body
 * to Fresco, and cancels the call when Fresco no longer wants the image.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpFetchState> {

    public static class OkHttpFetchState extends FetchState {
        /**
         * Milliseconds from SystemClock.elapsedRealtime, which does not jump when the wall clock
         * changes; getExtraMap subtracts them.
         */
        long submitTime;
        long responseTime;
        long fetchCompleteTime;

        public OkHttpFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    private final OkHttpClient client;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new OkHttpFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpFetchState fetchState, final NetworkFetcher.Callback callback) {
        fetchState.submitTime = SystemClock.elapsedRealtime();
        Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
        final Call call = client.newCall(request);
        // Registered before enqueueing, so a cancel that arrives while the call is still queued
        // stops it too.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends in onFailure, and checking isCanceled keeps it from being
                // reported as a real error.
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                fetchState.responseTime = SystemClock.elapsedRealtime();
                ResponseBody body = response.body();
                try {
                    // A 404, for example, becomes an IOException naming that code, and no body is
                    // passed on.
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    long length = body.contentLength();
                    // contentLength is -1 when the size is unknown, and 0 is passed in that case.
                    callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    // Closed only after callback.onResponse returns, because Fresco reads the
                    // stream inside that call.
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }

    @Override
    public void onFetchCompletion(OkHttpFetchState fetchState, int byteSize) {
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpFetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // With submit 1000, response 1150 and completion 1400, queue_time is 150, fetch_time 250
        // and total_time 400.
        extraMap.put("queue_time", Long.toString(fetchState.responseTime - fetchState.submitTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }
}
