/*
 * Sends sign-in and sign-in-status requests through the shared API client and routes the replies.
 * doSignIn reports to the listener set by setListener: the overridden onFinish, also reached from
 * the null-response and raw-response hooks, reports failure. A success is split into first and
 * repeat sign-in, and a first sign-in is also tracked as a received task. requestSignStatus allows
 * one status request at a time and passes the response to the caller's callback.
 */
package com.fenvidor.comic.features.sign;

import android.content.Context;

import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.rest.api.SignInStatusResponse;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.tracker.entity.TaskReceiveModel;

import retrofit2.Response;

public class SignInController {
    private Context context;
    /**
     * True when no status request is pending; cleared on send and set again on any loading change.
     */
    private boolean statusRequestIdle = true;
    private OnSignInListener listener;
    private RetrofitErrorUtil.Interceptor interceptor;

    public static SignInController create(Context context) {
        return new SignInController(context);
    }

    public SignInController(Context context) {
        this.context = context;
    }

    /**
     * Returns this so create, setListener and doSignIn can be chained; with a null listener
     * doSignIn drops every result.
     */
    public SignInController setListener(OnSignInListener listener) {
        this.listener = listener;
        return this;
    }

    public void doSignIn() {
        APIRestClient.getInstance().loadSignInDoResult(new SimpleCallback<SignInDoResponse>(context) {
            @Override
            protected void onFinish() {
                if (listener != null) {
                    listener.onSignInFailed();
                }
            }

            @Override
            protected void onNullResponse() {
                onFinish();
            }

            @Override
            protected void onRawResponse(Response<SignInDoResponse> response, SignInDoResponse body) {
                onFinish();
            }

            @Override
            protected void onSuccess(SignInDoResponse response) {
                if (listener != null) {
                    if (response.isFirstSignIn()) {
                        listener.onFirstSignIn(response);
                        // Records the bonus amount as the received number under task id 201, only
                        // for first sign-ins.
                        TaskReceiveModel.create()
                            .taskId(201L)
                            .receiveNumber(response.getBonus())
                            .track();
                    } else {
                        listener.onRepeatSignIn(response);
                    }
                }
            }
        });
    }

    public void requestSignStatus(final OnResultCallback<SignInStatusResponse> callback) {
        // Calls made while a request is pending return without sending and never reach their
        // callback.
        if (statusRequestIdle) {
            statusRequestIdle = false;
            APIRestClient.getInstance().loadSignInStatus(new InterceptorCallback<SignInStatusResponse>(context, getInterceptor()) {
                @Override
                protected void onLoadingChanged(boolean responded) {
                    // Resets on any loading change, whatever the flag value, so the next request
                    // can go out.
                    statusRequestIdle = true;
                }

                @Override
                protected void onSuccess(SignInStatusResponse response) {
                    if (callback != null) {
                        callback.onResult(response);
                    }
                }
            });
        }
    }

    private RetrofitErrorUtil.Interceptor getInterceptor() {
        // Built on first use and reused by later status requests; it answers true for every error
        // code and message.
        if (interceptor == null) {
            interceptor = new RetrofitErrorUtil.Interceptor() {
                @Override
                public boolean intercept(int errorCode, String errorMsg) {
                    return true;
                }
            };
        }
        return interceptor;
    }

    public interface OnSignInListener {
        void onSignInFailed();
        void onFirstSignIn(SignInDoResponse signInResponse);
        void onRepeatSignIn(SignInDoResponse signInResponse);
    }
}
