package com.fenvidor.comic.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.EmergencyMgr;
import com.fenvidor.comic.rest.model.BaseModel;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Tells error answers from good ones and reports them. The servers answer with an envelope
 * {code, data, message}: code {@link IERROR_TYPE#ERROR_NONE} is success; a session that is not
 * (or no longer) logged in gets {@link IERROR_TYPE#ERROR_EXPIRE}, as HTTP status and as code.
 * Any other HTTP status or envelope code is an error; its message is shown unless the call is
 * silent or an {@link Interceptor} takes it.
 */
public class RetrofitErrorUtil {

    /**
     * These values serve both as HTTP statuses and as envelope codes. -1 is never an HTTP status.
     */
    public enum IERROR_TYPE {
        /** Success (also the HTTP status of every good answer). */
        ERROR_NONE(200),
        /** Not logged in, or the session has expired. */
        ERROR_EXPIRE(401),
        /** The request could not be made or no answer came (no network, timeout). */
        ERROR_NETWORK(-1);

        public final int code;

        IERROR_TYPE(int code) {
            this.code = code;
        }
    }

    /**
     * Lets a caller take an error over; returning true means the caller dealt with it and nothing
     * is shown.
     */
    public interface Interceptor {
        /**
         * errorMessage can be null, and always is for ERROR_NETWORK.
         */
        boolean intercept(int errorCode, String errorMessage);
    }

    /**
     * True when the response is an error. The message is shown as a toast unless silent.
     */
    public static boolean handleError(Context context, Response<?> response, boolean silent) {
        // A null response counts as an error.
        if (!isErrorResponse(response)) {
            return false;
        }
        if (!silent) {
            showMessage(context, getErrorMessage(response));
        }
        return true;
    }

    public static boolean handleResponseError(Context context, Response<?> response) {
        return handleResponseError(context, response, null);
    }

    /**
     * True when the response is an error; the interceptor (if any) is asked first, else the
     * message is shown.
     */
    public static boolean handleResponseError(Context context, Response<?> response, Interceptor interceptor) {
        if (!isErrorResponse(response)) {
            return false;
        }
        // Both reads may use the error body, and the cache lets it be read only once.
        int code = getErrorCode(response);
        String message = getErrorMessage(response);
        // An interceptor that returns false still lets the message show.
        if (interceptor == null || !interceptor.intercept(code, message)) {
            showMessage(context, message);
        }
        return true;
    }

    /**
     * Like handleResponseError, but an emergency answer (see {@link EmergencyMgr}) goes to the
     * emergency handler first.
     */
    public static boolean checkEmergencyResponseError(Context context, Response<?> response, EmergencyMgr.EmergencyHandler handler) {
        if (!isErrorResponse(response)) {
            return false;
        }
        // The emergency handler sees the error first. If it declines, the normal path runs without
        // an interceptor.
        if (handler != null && handler.handle(context, getErrorCode(response), getErrorMessage(response))) {
            return true;
        }
        return handleResponseError(context, response);
    }

    public static void handleFailure(Context context) {
        handleFailure(context, null);
    }

    /**
     * A request that got no answer: the interceptor (if any) is asked with ERROR_NETWORK, else the
     * network error is shown.
     */
    public static void handleFailure(Context context, Interceptor interceptor) {
        // The interceptor receives -1 and a null message.
        if (interceptor != null && interceptor.intercept(IERROR_TYPE.ERROR_NETWORK.code, null)) {
            return;
        }
        showNetworkError(context);
    }

    public static void showNetworkError(Context context) {
        if (context != null) {
            UIUtils.showToast(context, R.string.network_disconnect);
        }
    }

    /**
     * True for a missing model or one whose code is not success.
     */
    public static boolean isError(BaseModel model) {
        // Any code other than 200 is an error.
        return model == null || model.internalCode != IERROR_TYPE.ERROR_NONE.code;
    }

    private static boolean isErrorResponse(Response<?> response) {
        if (response == null) {
            return true;
        }
        // A non-2xx status is an error whatever the body says.
        if (!response.isSuccessful()) {
            return true;
        }
        Object body = response.body();
        // A successful body that is not a BaseModel always counts as success.
        if (body instanceof BaseModel) {
            int code = ((BaseModel) body).internalCode;
            return code != IERROR_TYPE.ERROR_NONE.code;
        }
        return false;
    }

    /**
     * The envelope code: from the body, else from the error body, else the HTTP status.
     */
    public static int getErrorCode(Response<?> response) {
        if (response == null) {
            return IERROR_TYPE.ERROR_NETWORK.code;
        }
        Object body = response.body();
        if (body instanceof BaseModel) {
            return ((BaseModel) body).internalCode;
        }
        JSONObject envelope = readErrorEnvelope(response);
        // If "code" is missing or not a number, the HTTP status is used. A 500 with an HTML body
        // gives 500.
        if (envelope != null && envelope.has("code")) {
            return envelope.optInt("code", response.code());
        }
        return response.code();
    }

    public static String getErrorMessage(Response<?> response) {
        if (response == null) {
            return null;
        }
        Object body = response.body();
        if (body instanceof BaseModel) {
            return ((BaseModel) body).internalMessage;
        }
        JSONObject envelope = readErrorEnvelope(response);
        if (envelope != null) {
            // An envelope without "message" falls back to the HTTP reason phrase.
            return envelope.optString("message", response.message());
        }
        // The message can be empty, and then showMessage shows nothing.
        return response.message();
    }

    /**
     * The error body is read once and kept in this cache, since OkHttp bodies can only be read
     * once.
     */
    private static final java.util.Map<Response<?>, JSONObject> errorEnvelopes =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<Response<?>, JSONObject>());

    /**
     * Entries live only while the response is referenced elsewhere.
     */
    private static JSONObject readErrorEnvelope(Response<?> response) {
        if (response.errorBody() == null) {
            return null;
        }
        // containsKey is needed because bodies that failed to parse are stored as null. get alone
        // can't tell "read, not JSON" from "not read yet".
        if (errorEnvelopes.containsKey(response)) {
            return errorEnvelopes.get(response);
        }
        JSONObject envelope = null;
        try {
            String text = response.errorBody().string();
            // Only bodies starting with '{' are parsed. HTML pages and JSON arrays give null.
            if (!TextUtils.isEmpty(text) && text.trim().startsWith("{")) {
                envelope = new JSONObject(text);
            }
        } catch (Exception e) {
            // A failed read is cached as null too, since the body is already consumed and cannot
            // be retried.
            envelope = null;
        }
        errorEnvelopes.put(response, envelope);
        return envelope;
    }

    private static void showMessage(Context context, String message) {
        // Null or empty messages show no toast.
        if (context != null && !TextUtils.isEmpty(message)) {
            UIUtils.showToast(context, message);
        }
    }
}
