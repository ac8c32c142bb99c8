/*
 * Logs each response or failure when debug logging is on, then drops the result if the context is
 * no longer valid. On a response it signals loading true and sends a non-null body with no error
 * from RetrofitErrorUtil to onSuccess. A null response goes to onNullResponse, and anything else
 * goes to onRawResponse. On failure it signals loading false, lets RetrofitErrorUtil handle the
 * failure with the same error interceptor, then calls onFinish.
 */
package com.fenvidor.comic.rest;

import android.content.Context;

import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.util.log.Log;

import retrofit2.Call;
import retrofit2.Response;

public class InterceptorCallback<T> extends SimpleCallback<T> {

    /**
     * Passed to both RetrofitErrorUtil calls below.
     */
    private RetrofitErrorUtil.Interceptor errorInterceptor;

    public InterceptorCallback(Context context, RetrofitErrorUtil.Interceptor errorInterceptor) {
        super(context);
        this.errorInterceptor = errorInterceptor;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Logging runs before the context check, so it also happens for results that are then
        // dropped.
        if (Log.isDebugEnabled() && response != null) {
            Log.debug("InterceptorCallback", "response: \r\n", response);
            T body = response.body();
            if (body != null) {
                Log.debug("InterceptorCallback", body.getClass().getSimpleName(), ": \r\n", body);
            }
        }

        if (isContextInvalid()) {
            return;
        }

        onLoadingChanged(true);
        if (response == null) {
            onNullResponse();
            return;
        }

        T responseBody = response.body();
        // handleResponseError returning true counts as an error. A null body also goes to
        // onRawResponse, which then receives null as the body.
        if (!RetrofitErrorUtil.handleResponseError(getContext(), response, errorInterceptor)
                && responseBody != null) {
            onSuccess(responseBody);
        } else {
            onRawResponse(response, responseBody);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (Log.isDebugEnabled() && t != null) {
            Log.debug("InterceptorCallback", t);
        }

        if (isContextInvalid()) {
            return;
        }

        onLoadingChanged(false);
        RetrofitErrorUtil.handleFailure(getContext(), errorInterceptor);
        onFinish();
    }

}
