/*
 * Turns a Retrofit result into SimpleCallback hooks. After debug-only logging, a response sets
 * loading to true and then reaches exactly one of onNullResponse, onEmptyResponse, onRawResponse
 * or onSuccess. A failure logs the throwable in debug builds, sets loading to false and calls
 * onFinish.
 */
package com.fenvidor.comic.rest;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.util.log.Log;

import retrofit2.Call;
import retrofit2.Response;

public class BackgroundCallback<T> extends SimpleCallback<T> {

    public BackgroundCallback() {
        super(null);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (Log.isDebug()) {
            if (response != null) {
                Log.d( "BackgroundCallback", "response: \r\n", response);
                final T entity = response.body();
                if (null != entity) {
                    Log.d( "BackgroundCallback", entity.getClass().getSimpleName(), ": \r\n", entity);
                }
            }
        }
        onLoadingChanged(true);
        if(response == null){
            onNullResponse();
        } else {
            final T entity = response.body();
            // The body is checked before RetrofitErrorUtil.handleError, so the error path and
            // onSuccess see only responses with a body, and onEmptyResponse, a no-op here, is the
            // hook subclasses override.
            if (entity == null) {
                onEmptyResponse();
            } else {
                if (RetrofitErrorUtil.handleError(XMApp.getInstance(), response, true)) {
                    onRawResponse(response, entity);
                } else {
                    onSuccess(entity);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (Log.isDebug() && t != null) {
            Log.e("BackgroundCallback", t);
        }
        onLoadingChanged(false);
        onFinish();
    }

    public void onEmptyResponse() {

    }
}
