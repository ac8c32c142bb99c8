/*
 * Extends SimpleCallback so that each hook ends with a setLoading call: true after onSuccess, and
 * false after a null response, a raw response or finish. Each override runs the parent behaviour
 * first. setLoading is empty here, so subclasses override it to react to the flag.
 */
package com.fenvidor.comic.rest;

import android.content.Context;

import retrofit2.Response;

/**
 * 请求评论的公共回调
 */
public abstract class CommentCallback<T> extends SimpleCallback<T> {

    public CommentCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccess(T response) {
        super.onSuccess(response);
        setLoading(true);
    }

    @Override
    protected void onNullResponse() {
        super.onNullResponse();
        setLoading(false);
    }

    @Override
    protected void onRawResponse(Response<T> rawResponse, T response) {
        super.onRawResponse(rawResponse, response);
        setLoading(false);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        setLoading(false);
    }

    public void setLoading(boolean loading) {

    }
}
