package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: path, parameters (query, form-urlencoded and multipart text
 * parts, later ones win), path parameters of a {name} pattern, headers, cookies and the session's
 * user.
 */
public class Req {

    public final String method;
    /** The path without leading slash and without query, e.g. {@code comic/topic/12}. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    /** Multipart file parts by part name (their bytes). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    public final byte[] body;
    private final State state;
    private final StubServer server;

    public Req(StubServer server, State state, String method, String path, String query,
               Map<String, String> headers, byte[] body) {
        this.server = server;
        this.state = state;
        this.method = method;
        this.path = StubServer.trimPath(path);
        this.body = body == null ? new byte[0] : body;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            this.headers.put(e.getKey().toLowerCase(), e.getValue());
        }
        parseUrlEncoded(query, params);
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(this.body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(type);
        }
        String cookie = header("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    cookies.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
                }
            }
        }
    }

    public State state() {
        return state;
    }

    public StubServer server() {
        return server;
    }

    /** A query, form or multipart parameter, else a path parameter; null when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v != null ? v : pathParams.get(name);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public long longParam(String name, long fallback) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    public boolean boolParam(String name, boolean fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        return "true".equalsIgnoreCase(v) || "1".equals(v) || "yes".equalsIgnoreCase(v);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** The body as text (e.g. a JSON body). */
    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public JsonElement bodyJson() {
        return new JsonParser().parse(bodyText());
    }

    /** The logged-in user of the session cookie ({@code passToken}), or null. */
    public State.User user() {
        return state.userForToken(cookie(StubServer.SESSION_COOKIE));
    }

    /** An absolute URL on this server for a path such as {@code img/topic/1.png}. */
    public String url(String relative) {
        return server.url(relative);
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + delimiter.length <= body.length; i++) {
            if (startsWith(body, i, delimiter)) {
                marks.add(i);
                i += delimiter.length - 1;
            }
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delimiter.length;
            int end = marks.get(m + 1);
            // skip the CRLF after the delimiter, and drop the CRLF before the next one
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start, end);
            if (headerEnd < 0) {
                continue;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[end - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = null;
            boolean isFile = false;
            for (String line : partHeaders.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    for (String attr : line.split(";")) {
                        attr = attr.trim();
                        if (attr.startsWith("name=")) {
                            name = attr.substring(5).replace("\"", "");
                        } else if (attr.startsWith("filename=")) {
                            isFile = true;
                        }
                    }
                }
            }
            if (name == null) {
                continue;
            }
            if (isFile) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static boolean startsWith(byte[] data, int at, byte[] prefix) {
        for (int j = 0; j < prefix.length; j++) {
            if (data[at + j] != prefix[j]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] what, int from, int to) {
        for (int i = from; i + what.length <= to; i++) {
            if (startsWith(data, i, what)) {
                return i;
            }
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
