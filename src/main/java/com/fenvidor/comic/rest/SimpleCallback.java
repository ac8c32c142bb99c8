/*
 * Base Retrofit callback that keeps its Context only weakly and ignores any result that arrives
 * after the Context has become invalid. Valid outcomes go to overridable hooks that do nothing by
 * default. onResponse calls onLoadingChanged(true), then onNullResponse, onSuccess or
 * onRawResponse depending on the response. onFailure calls onLoadingChanged(false), lets
 * RetrofitErrorUtil handle the failure, then calls onFinish.
 */
package com.fenvidor.comic.rest;

import android.content.Context;

import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.util.log.Log;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleCallback<T> implements Callback<T> {

    /**
     * A weak reference lets a pending request end without keeping the Context from being
     * garbage-collected. The field is null when the constructor received null.
     */
    private final WeakReference<Context> contextRef;

    public SimpleCallback(Context context) {
        if (context == null) {
            contextRef = null;
        } else {
            contextRef = new WeakReference<>(context);
        }
    }

    protected Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    protected boolean isContextInvalid() {
        return UIUtils.isContextInvalid(getContext());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Logging happens only in debug builds and before the validity check, so responses that
        // are later dropped are still logged.
        if (Log.isDebug() && response != null) {
            Log.debug("SimpleCallback", "response: \r\n", response);
            T body = response.body();
            if (body != null) {
                Log.debug("SimpleCallback", body.getClass().getSimpleName(), ": \r\n", body);
            }
        }
        // When the Context is gone or invalid, no hook runs at all.
        if (!isContextInvalid()) {
            onLoadingChanged(true);
            if (response == null) {
                onNullResponse();
                return;
            }
            T body = response.body();
            // handleResponseError runs first on every non-null response. onSuccess is chosen only
            // when it reports no error and the body is non-null; an error response or an empty
            // body goes to onRawResponse instead.
            if (!RetrofitErrorUtil.handleResponseError(getContext(), response) && body != null) {
                onSuccess(body);
            } else {
                onRawResponse(response, body);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (Log.isDebug() && t != null) {
            Log.debug("SimpleCallback", t);
        }
        if (!isContextInvalid()) {
            onLoadingChanged(false);
            RetrofitErrorUtil.handleFailure(getContext());
            onFinish();
        }
    }

    /**
     * Receives true from onResponse and false from onFailure.
     */
    protected void onLoadingChanged(boolean responded) {

    }

    protected void onSuccess(T t) {
    }

    protected void onNullResponse() {
    }

    protected void onRawResponse(Response<T> response, T t) {

    }

    protected void onFinish() {

    }
}
