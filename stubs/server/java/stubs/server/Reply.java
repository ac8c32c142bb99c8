package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the stand-in server. JSON answers use the app's envelope
 * {@code {"code": .., "data": {..}, "message": ".."}}, which the app's ItemTypeAdapterFactory
 * unwraps when code is {@link #CODE_OK}.
 */
public class Reply {

    /** RetrofitErrorUtil.IERROR_TYPE.ERROR_NONE: success (also the HTTP status of every envelope but not-logged-in). */
    public static final int CODE_OK = 200;
    /** RetrofitErrorUtil.IERROR_TYPE.ERROR_EXPIRE: no or unknown session; sent as HTTP status and as envelope code. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    /** RetrofitErrorUtil.IERROR_TYPE.ERROR_PARAM: a missing or wrong parameter. */
    public static final int CODE_BAD_PARAM = 400;
    /** RetrofitErrorUtil.IERROR_TYPE.ERROR_NOT_FOUND: the addressed thing does not exist. */
    public static final int CODE_NOT_FOUND = 404;

    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body;
    public final List<String[]> headers = new ArrayList<>();

    /** The data of an envelope (null for raw answers); kept so tests can look at it. */
    public JsonElement data;
    public int code;
    public String message;

    public static Reply ok(Object data) {
        return envelope(200, CODE_OK, "ok", data);
    }

    /** An empty success, for actions that return nothing ({@code "data": {}}). */
    public static Reply ok() {
        return ok(new JsonObject());
    }

    public static Reply error(int code, String message) {
        return envelope(200, code, message, null);
    }

    public static Reply notLoggedIn() {
        return envelope(CODE_NOT_LOGGED_IN, CODE_NOT_LOGGED_IN, "not logged in", null);
    }

    public static Reply notFound(String message) {
        return error(CODE_NOT_FOUND, message);
    }

    public static Reply badParam(String name) {
        return error(CODE_BAD_PARAM, "missing or bad parameter: " + name);
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    public static Reply text(int status, String text) {
        return raw(status, "text/plain; charset=utf-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Reply envelope(int status, int code, String message, Object data) {
        Reply r = new Reply();
        r.status = status;
        r.code = code;
        r.message = message;
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        if (data != null) {
            r.data = data instanceof JsonElement ? (JsonElement) data : State.GSON.toJsonTree(data);
            env.add("data", r.data);
        }
        env.addProperty("message", message);
        r.body = State.GSON.toJson(env).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return r;
    }

    /** Adds a response header (e.g. Set-Cookie). */
    public Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public String bodyText() {
        return body == null ? "" : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }
}
