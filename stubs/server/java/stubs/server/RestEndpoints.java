package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Session and account, cloud configuration, A/B schemes and device activation: the endpoints of
 * the REST layer itself.
 *
 * <p>Login answers with {@code Set-Cookie: uid=..;passToken=..;Path=/} (one header, no spaces,
 * as the app's CookieMgr parses it); the session is the passToken cookie sent back by the app.
 */
public class RestEndpoints implements Endpoints {

    /** Code of a wrong phone number or password. */
    static final int CODE_WRONG_PASSWORD = 10004;

    @Override
    public void register(StubServer s) {
        s.get("passport/phone/can_signin", req -> {
            String phone = req.param("phone");
            if (phone == null || phone.trim().isEmpty()) {
                return Reply.badParam("phone");
            }
            State.User u = req.state().userByPhone(phone.trim());
            JsonObject data = new JsonObject();
            data.addProperty("login", u != null);
            data.addProperty("register", u == null);
            return Reply.ok(data);
        });

        s.post("passport/phone/login", req -> {
            String phone = req.param("phone");
            String password = req.param("password");
            State.User u = phone == null ? null : req.state().userByPhone(phone.trim());
            if (u == null || password == null || !u.passwordMatches(password)) {
                return Reply.error(CODE_WRONG_PASSWORD, "Wrong phone number or password");
            }
            return loggedIn(req.state(), u, Reply.ok());
        });

        s.get("passport/logout", req -> {
            req.state().closeSession(req.cookie(StubServer.SESSION_COOKIE));
            return Reply.ok();
        });

        s.get("user/me", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            return Reply.ok(signUser(req, u));
        });

        s.get("pay/account/profile", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", u.id);
            data.addProperty("register_time", timeText(u.registerTime));
            data.addProperty("first_recharge_time", timeText(u.firstRechargeTime));
            data.addProperty("first_consume_time", timeText(u.firstConsumeTime));
            return Reply.ok(data);
        });

        s.get("operation/app_config/query_my_config", req -> {
            JsonObject data = new JsonObject();
            data.add("resources", State.GSON.toJsonTree(req.state().config));
            return Reply.ok(data);
        });

        s.get("scheme/app/list", req -> {
            JsonArray list = new JsonArray();
            for (State.Scheme scheme : req.state().schemes) {
                JsonObject o = new JsonObject();
                o.addProperty("id", scheme.id);
                o.addProperty("ab_identity", scheme.identity);
                o.addProperty("ab_args", scheme.args);
                o.addProperty("ab_group", scheme.group);
                o.addProperty("ab_live_time", scheme.liveTime);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("schemes", list);
            return Reply.ok(data);
        });

        s.post("data/device/activate", req -> {
            String json = req.param("data");
            if (json == null || json.trim().isEmpty()) {
                return Reply.badParam("data");
            }
            JsonElement parsed;
            try {
                parsed = new com.google.gson.JsonParser().parse(json);
            } catch (RuntimeException e) {
                return Reply.badParam("data");
            }
            if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("device_id")) {
                return Reply.badParam("data.device_id");
            }
            JsonObject o = parsed.getAsJsonObject();
            State.Activation a = new State.Activation();
            a.deviceId = o.get("device_id").getAsString();
            a.source = json;
            a.userAgent = req.header("User-Agent");
            a.time = System.currentTimeMillis();
            req.state().activations.add(a);
            return Reply.ok();
        });

        s.post("data/content/track", req -> {
            if (req.param("content_id") == null) {
                return Reply.badParam("content_id");
            }
            State.ContentTrack track = new State.ContentTrack();
            track.event = req.param("content_id");
            byte[] info = Base64.getUrlDecoder().decode(req.param("track_info", "").trim());
            track.info = new JsonParser().parse(new String(info, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (req.state().contentTracks) {
                req.state().contentTracks.add(track);
            }
            if (req.server().isVerbose()) {
                System.out.println("[stub-server] content track " + track.event + " " + track.info);
            }
            return Reply.ok();
        });
    }

    /**
     * Opens a session for the user and adds its cookie to the reply.
     */
    static Reply loggedIn(State state, State.User u, Reply reply) {
        String token = state.openSession(u);
        return reply.header("Set-Cookie", "uid=" + u.id + ";" + StubServer.SESSION_COOKIE + "=" + token + ";Path=/");
    }

    /**
     * The user as the app's SignUser reads it.
     */
    static JsonObject signUser(Req req, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.id);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("intro", u.intro);
        o.addProperty("phone", u.phone);
        o.addProperty("nick_name", u.nickname);
        o.addProperty("avatar_url", req.url(u.avatar));
        o.addProperty("reg_type", u.regType);
        return o;
    }

    private static String timeText(long time) {
        return time <= 0 ? "" : String.valueOf(time);
    }
}
