/*
 * Builds the Retrofit setup used by REST clients. createRetrofit pairs a base URL with a new
 * OkHttp client, a new Gson and an RxJava2 call adapter on every call. The OkHttp client adds
 * device, user agent, package, cookie and app-info headers to outgoing requests, stores cookies
 * from successful responses, and logs bodies only when debug logging is on. The Gson instance
 * routes every read through ItemTypeAdapterFactory, which copies the server's code and message
 * into the parsed JSON. When the code means success and data is an object, it deserializes that
 * data object instead of the whole envelope.
 */
package com.fenvidor.comic.rest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.CookieMgr;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.manager.ImageQualityManager;
import com.fenvidor.comic.network.HeaderUtils;
import com.fenvidor.comic.network.HttpLoggingInterceptor;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.util.log.Log;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 对基础参数进行一些处理
 */
public abstract class BaseRestClient {

    /**
     * Subclasses call this with a base URL. Nothing is cached, so two calls give two separate
     * OkHttp clients and Gson instances. Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    protected Retrofit createRetrofit(String serverUrl) {

        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(createHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();
    }

    /**
     * Because ItemTypeAdapterFactory is registered here, the Gson converter unwraps the envelope
     * for every response type. The GsonUtils exclusion strategies decide which fields are skipped
     * when writing and when reading.
     */
    private Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new ItemTypeAdapterFactory());
        gsonBuilder.addSerializationExclusionStrategy(new GsonUtils.SerializationExclusion());
        gsonBuilder.addDeserializationExclusionStrategy(new GsonUtils.DeserializationExclusion());
        return gsonBuilder.create();
    }

    /**
     * Connections time out after 15 s and reads after 20 s. Write and call timeouts keep OkHttp's
     * defaults.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS);

        // Application interceptors run in the order added. Headers are injected first, so the
        // cookie and logging interceptors see the finished request. Responses come back in reverse
        // order, so logging sees a response before CookieInterceptor stores its cookies. The level
        // is BODY only when Log.isDebugEnabled() is true, otherwise NONE.
        builder.addInterceptor(new KKRequestInterceptor())
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Profiler() {
                    @Override
                    public void afterCall(String tag, long consumeTs, int restfulType) {
                        // Reports each finished call's consumeTs and restfulType to the app log.
                        Log.print(getClass().getSimpleName(), "Restrofit: afterCall " + consumeTs + " errorType : " + restfulType);
                    }
                }).setLevel(Log.isDebugEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
        return builder.build();
    }

    /**
     * Adds identity headers to every request made through this client before passing it down the
     * chain.
     */
    private class KKRequestInterceptor implements Interceptor {
        KKRequestInterceptor() {
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Called before any Client field is read below.
            Client.ensureIdentity();

            Request original = chain.request();
            Request.Builder oriBuilder = original.newBuilder();

            // Read from the unmodified request, so an App-Info the caller set is kept and only a
            // missing or empty one is filled in later.
            String info = original.header("App-Info");

            String cookie = CookieMgr.getInstance().getStoredCookie();
            if (!TextUtils.isEmpty(cookie) && original.header("Cookie") == null) {
                // The cookie is rebuilt for the request's host and is only sent when some cookie
                // has been stored and the request does not carry its own.
                oriBuilder.addHeader("Cookie", CookieMgr.getInstance().buildDomainCookie(original.url().host()));
            }

            // addHeader appends rather than replaces. Each of these headers is added only when its
            // value is non-empty, so a blank identity, user agent or hashed id leaves that header
            // out.
            if (!TextUtils.isEmpty(Client.identity)) {
                oriBuilder.addHeader("X-Device", Client.identity);
            }

            if (!TextUtils.isEmpty(Client.userAgent)) {
                oriBuilder.addHeader("User-Agent", Client.userAgent);
            }

            if (!TextUtils.isEmpty(Client.hashedDeviceId)) {
                oriBuilder.addHeader("Muid", Client.hashedDeviceId);
            }

            // Package-Id is left out when the application instance is null.
            if (XMApp.getInstance() != null) {
                oriBuilder.addHeader("Package-Id", XMApp.getInstance().getPackageName());
            }

            // "Yes" (save traffic) when high quality images may not be loaded, else "No".
            oriBuilder.addHeader("Lower-Flow", ImageQualityManager.getInstance().canLoadQualityImages() ? "No" : "Yes");

            // header() replaces an empty App-Info on the request with the built value.
            if (TextUtils.isEmpty(info)) {
                String encodeInfo = HeaderUtils.buildAppInfo();
                oriBuilder.header("App-Info", encodeInfo);
            }

            return chain.proceed(oriBuilder.build());
        }
    }

    /**
     * Wraps the adapter Gson would otherwise use for each type. Reads first pass through envelope
     * unwrapping, while writes go to the delegate unchanged.
     */
    private class ItemTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the delegate is the next adapter in line
            // and the wrapper never calls itself.
            final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

            // nullSafe reads a JSON null as null, and writes a null value as null, without
            // reaching the delegate.
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter writer, T value) throws IOException {
                    delegateAdapter.write(writer, value);
                }

                @Override
                public T read(JsonReader reader) throws IOException {
                    JsonObject jsonObject = null;
                    JsonObject dataObject = null;
                    // The whole value is read as a tree so that fields can be added before it is
                    // bound to T.
                    JsonElement jsonElement = elementAdapter.read(reader);

                    // 请求成功时解析 data 字段，并把 code 和 message 附加进去
                    if (jsonElement.isJsonObject()) {
                        jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject.has("code")) {
                            // A code that is a string or an object adds no internalCode; only the
                            // message copy below can still happen.
                            if (jsonObject.get("code").isJsonPrimitive() && jsonObject.get("code").getAsJsonPrimitive().isNumber()) {
                                // Example: {"code":X,"message":"ok","data":{"id":1}}, with X equal
                                // to ERROR_NONE's code, binds T from
                                // {"id":1,"internalCode":X,"internalMessage":"ok"}. If data is an
                                // array or absent, or the code differs, T binds from the outer
                                // object instead.
                                if (jsonObject.get("code").getAsInt() == RetrofitErrorUtil.IERROR_TYPE.ERROR_NONE.code
                                        && jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                                    dataObject = jsonObject.getAsJsonObject("data");
                                    dataObject.add("internalCode", jsonObject.get("code"));
                                }

                                // The outer object gets internalCode whenever code is numeric,
                                // whether the call succeeded or not, so types bound to the whole
                                // envelope can read it.
                                jsonObject.add("internalCode", jsonObject.get("code"));
                            }

                            // The message is copied only when it is a JSON string. It goes into
                            // the outer object, and also into data when data was selected.
                            if (jsonObject.has("message") && jsonObject.get("message").isJsonPrimitive() && jsonObject.get("message").getAsJsonPrimitive().isString()) {
                                jsonObject.add("internalMessage", jsonObject.get("message"));
                                if (dataObject != null) {
                                    dataObject.add("internalMessage", jsonObject.get("message"));
                                }
                            }

                        }

                    }

                    // Binds from data when it was unwrapped, else from the outer object, else from
                    // the raw element for arrays and primitives.
                    return delegateAdapter.fromJsonTree((dataObject == null) ? ((jsonObject == null) ? jsonElement : jsonObject) : dataObject);
                }
            }.nullSafe();
        }

    }

    /**
     * A null text becomes an empty plain-text body instead of null content.
     */
    public RequestBody createTextBody(String text) {
        return RequestBody
                .create(MediaType.parse("text/plain"), text == null ? "" : text);
    }

    /**
     * Same null handling as createTextBody, with a UTF-8 JSON media type.
     */
    public RequestBody createJsonBody(String text) {
        return RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), text == null ? "" : text);
    }

}
