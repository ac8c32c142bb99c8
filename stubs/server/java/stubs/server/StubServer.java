package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A stand-in for the app's servers, which can't be had: a small HTTP server on loopback with
 * in-memory state ({@link State}, seeded from {@code stubs/server/seed.json}) that computes each
 * answer from that state and the request.
 *
 * <p>Hosts: the app takes every base URL from {@code com.fenvidor.comic.HostConfigs}, which builds
 * them from ONE setting, the system property {@code comic.host} (e.g.
 * {@code -Dcomic.host=http://localhost:PORT/}). All API hosts (comicUrl, accountUrl, searchUrl,
 * dataUrl, taskUrl, operationUrl, adUrl, ugcUrl, commonUrl, abUrl, payUrl) are that root itself:
 * the interfaces' paths already start with their own prefix ({@code comic/...}, {@code user/...},
 * {@code passport/...}, {@code search/...}, {@code task/...}, {@code operation/...},
 * {@code ad/...}, {@code ugc/...}, {@code app/...}, {@code message/...}, {@code scheme/...},
 * {@code pay/...}, {@code data/...}), so an endpoint is registered with exactly the path written
 * in the Retrofit interface (a leading slash is optional); {name} segments match any value
 * ({@code req.param("name")}), and literal routes are tried before such patterns. The H5 pages ({@code h5Url}) live
 * under {@code h5/} (one without a route of its own is a placeholder page); every picture is under
 * {@code img/} and answered with a placeholder PNG.
 *
 * <p>Envelope: {@code {"code": 200, "data": {...}, "message": "ok"}}; errors keep HTTP 200 with
 * their own code, except not-logged-in, which is HTTP 401 with code 401 (the app's
 * {@code RetrofitErrorUtil.IERROR_TYPE.ERROR_EXPIRE}). The session is the cookie
 * {@code passToken} set by {@code passport/phone/login} (and register) together with {@code uid}.
 *
 * <p>Use: {@code StubServer s = new StubServer().start(); System.setProperty("comic.host", s.getBaseUrl());}
 * ({@code start(0)} picks a free port; {@code stop()} ends it). {@code main} starts one and prints
 * its URL.
 */
public class StubServer {

    /** The system property that HostConfigs reads. */
    public static final String HOST_PROPERTY = "comic.host";
    /** The session cookie. */
    public static final String SESSION_COOKIE = "passToken";

    /** Every area's endpoints; each area adds its class here. */
    public static final List<Class<? extends Endpoints>> ENDPOINTS = new ArrayList<>(Arrays.<Class<? extends Endpoints>>asList(
            RestEndpoints.class,
            ReadingEndpoints.class,
            BackgroundEndpoints.class,
            AccountEndpoints.class,
            SocialEndpoints.class,
            HomeEndpoints.class
    ));

    private final List<Route> routes = new ArrayList<>();
    private int literalRoutes;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    private final State state;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private boolean verbose = true;

    public StubServer() {
        this(State.seeded());
    }

    public StubServer(State state) {
        this.state = state;
        for (Class<? extends Endpoints> c : ENDPOINTS) {
            try {
                c.getDeclaredConstructor().newInstance().register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + c.getName(), e);
            }
        }
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public StubServer start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        state.baseUrl = baseUrl;
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The root URL ending with "/" (the loopback address and the port); the value for {@link #HOST_PROPERTY}. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public State getState() {
        return state;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public StubServer setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /** "METHOD path -> status code" of every request served so far. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** Every request served so far, with its parameters, headers and cookies. */
    public List<Req> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** An absolute URL for a path on this server, e.g. {@code url("img/topic/1.png")}. */
    public String url(String relative) {
        if (relative == null) {
            return null;
        }
        if (relative.startsWith("http://") || relative.startsWith("https://")) {
            return relative;
        }
        return (baseUrl == null ? "http://localhost/" : baseUrl) + trimPath(relative);
    }

    public StubServer get(String path, Handler handler) {
        // Literal paths go before {name} patterns, so comic/topic/recently_read is not taken for a topic id.
        routes.add(path.contains("{") ? routes.size() : literalRoutes++, new Route("GET", path, handler));
        return this;
    }

    public StubServer post(String path, Handler handler) {
        // Literal paths go before {name} patterns, so comic/topic/recently_read is not taken for a topic id.
        routes.add(path.contains("{") ? routes.size() : literalRoutes++, new Route("POST", path, handler));
        return this;
    }

    static String trimPath(String path) {
        if (path == null) {
            return "";
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/") && path.length() > 0) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** Runs a request in-process (no socket), e.g. for tests of single endpoints. */
    public Reply dispatch(String method, String pathAndQuery, Map<String, String> headers, byte[] body) {
        String path = pathAndQuery;
        String query = null;
        int q = pathAndQuery.indexOf('?');
        if (q >= 0) {
            path = pathAndQuery.substring(0, q);
            query = pathAndQuery.substring(q + 1);
        }
        Req req = new Req(this, state, method, path, query, headers == null ? new LinkedHashMap<String, String>() : headers, body);
        Reply reply;
        try {
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "server error: " + e);
            reply.status = 500;
        }
        String line = method + " /" + req.path + (query == null ? "" : "?" + query) + " -> " + reply.status
                + (reply.message == null ? "" : " " + reply.code + " " + reply.message);
        requestLog.add(line);
        requests.add(req);
        if (verbose) {
            System.out.println("[stub-server] " + line);
        }
        return reply;
    }

    private Reply route(Req req) throws Exception {
        if ("GET".equals(req.method) && (req.path.startsWith("img/") || req.path.equals("img"))) {
            byte[] uploaded = state.uploads.get(req.path);
            if (uploaded != null) {
                String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(uploaded));
                return Reply.raw(200, type == null ? "image/png" : type, uploaded);
            }
            return Reply.raw(200, "image/png", placeholderPng(req.path));
        }
        boolean pathKnown = false;
        String[] segments = req.path.split("/");
        // Literal routes win over {name} patterns: "comic/topic/rank" is not "comic/topic/{topic_id}".
        List<Route> ordered = new ArrayList<>(routes);
        ordered.sort((a, b) -> Integer.compare(a.variables(), b.variables()));
        for (Route r : ordered) {
            Map<String, String> vars = r.match(segments);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(req.method)) {
                continue;
            }
            req.pathParams.clear();
            req.pathParams.putAll(vars);
            Reply reply;
            synchronized (state) {
                reply = r.handler.handle(req);
            }
            return reply == null ? Reply.ok() : reply;
        }
        if ("GET".equals(req.method) && req.path.startsWith("h5/")) {
            String html = "<html><head><title>" + req.path + "</title></head><body><h1>" + req.path
                    + "</h1><p>Page of the stand-in server.</p></body></html>";
            return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = Reply.error(404, (pathKnown ? "method not allowed: " : "no such endpoint: ") + req.method + " /" + req.path);
        reply.status = 404;
        return reply;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), String.join("; ", e.getValue()));
            }
            byte[] body = Req.readAll(ex.getRequestBody());
            String uri = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Reply reply = dispatch(ex.getRequestMethod(), uri + (query == null ? "" : "?" + query), headers, body);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            for (String[] h : reply.headers) {
                ex.getResponseHeaders().add(h[0], h[1]);
            }
            byte[] out = reply.body == null ? new byte[0] : reply.body;
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = trimPath(path).split("/");
            this.handler = handler;
        }

        int variables() {
            int n = 0;
            for (String p : pattern) {
                if (p.startsWith("{") && p.endsWith("}")) {
                    n++;
                }
            }
            return n;
        }

        /** Null when the path does not match; else the values of the {name} segments. */
        Map<String, String> match(String[] segments) {
            if (segments.length != pattern.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    try {
                        vars.put(p.substring(1, p.length() - 1), java.net.URLDecoder.decode(segments[i], "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        vars.put(p.substring(1, p.length() - 1), segments[i]);
                    }
                } else if (!p.equals(segments[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /**
     * A small solid-colour PNG (48x64); the colour is taken from the path so different pictures
     * can be told apart.
     */
    static byte[] placeholderPng(String key) {
        int w = 48;
        int h = 64;
        int hash = key.hashCode();
        int r = 96 + (hash & 0x7f);
        int g = 96 + ((hash >> 8) & 0x7f);
        int b = 96 + ((hash >> 16) & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer().start(port);
        System.out.println("stub server: " + s.getBaseUrl() + "  (run the app with -D" + HOST_PROPERTY + "=" + s.getBaseUrl() + ")");
        Thread.currentThread().join();
    }
}
