package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Account, wallet and tasks: registration by SMS code, password
 * reset, quick login, profile, recharge orders, coin/diamond records, auto-pay, free reading,
 * sign-in and the task center. Every answer is computed from {@link State}.
 *
 * <p>SMS: {@code send_code} keeps the code in {@code State.smsCodes} (and prints it, as the SMS
 * would arrive). Recharge orders stay unpaid: only a test may set {@code RechargeOrder.status = 1}
 * or {@code State.providerConfirmsPayments} (then {@link #creditPaidOrder} credits the order once
 * when the app asks for it).
 */
public class AccountEndpoints implements Endpoints {

    static final int CODE_PHONE_TAKEN = 10002;
    static final int CODE_WRONG_SMS_CODE = 10005;
    static final int CODE_NO_SUCH_USER = 10006;
    static final int CODE_WALLET_FROZEN = 62006;
    static final int CODE_TASK_NOT_DONE = 30002;
    static final int CODE_TASK_CLAIMED = 30003;
    static final long DAY = 24L * 60 * 60 * 1000;
    /** Coins granted by sign-in and tasks expire after this long. */
    static final long COIN_LIFETIME = 30 * DAY;
    private static final Random RANDOM = new Random();

    @Override
    public void register(StubServer s) {
        // ---------------------------------------------------------------- account
        s.post("passport/phone/send_code", req -> {
            String phone = trim(req.param("phone"));
            if (phone.isEmpty()) {
                return Reply.badParam("phone");
            }
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            req.state().smsCodes.put(phone, code);
            System.out.println("[stub-server] SMS to " + phone + ": your code is " + code);
            return Reply.ok();
        });

        s.post("passport/phone/register", req -> {
            String phone = trim(req.param("phone"));
            String password = req.param("password");
            if (phone.isEmpty() || password == null || password.length() < 8) {
                return Reply.badParam(phone.isEmpty() ? "phone" : "password");
            }
            if (req.state().userByPhone(phone) != null) {
                return Reply.error(CODE_PHONE_TAKEN, "This phone number is already registered");
            }
            if (!takeCode(req.state(), phone, req.param("sms_code"))) {
                return Reply.error(CODE_WRONG_SMS_CODE, "Wrong or expired code");
            }
            State.User u = new State.User();
            u.id = req.state().newId();
            u.phone = phone;
            u.setPassword(password);
            u.nickname = "";
            u.registerTime = System.currentTimeMillis();
            req.state().users.add(u);
            grantCoins(req.state(), u, req.state().noviceBonus, "Registration bonus");
            req.state().lastSignInMethods.put(u.id, "phone");
            return RestEndpoints.loggedIn(req.state(), u, Reply.ok());
        });

        s.post("passport/phone/reset_password", req -> {
            String phone = trim(req.param("phone"));
            String password = req.param("password");
            State.User u = req.state().userByPhone(phone);
            if (u == null) {
                return Reply.error(CODE_NO_SUCH_USER, "No account for this phone number");
            }
            if (password == null || password.length() < 8) {
                return Reply.badParam("password");
            }
            if (!takeCode(req.state(), phone, req.param("sms_code"))) {
                return Reply.error(CODE_WRONG_SMS_CODE, "Wrong or expired code");
            }
            u.setPassword(password);
            return Reply.ok();
        });

        s.post("passport/oauth/login", req -> {
            String provider = trim(req.param("oauth_provider"));
            String oauthUid = trim(req.param("oauth_uid"));
            if (provider.isEmpty() || oauthUid.isEmpty() || trim(req.param("oauth_token")).isEmpty()) {
                return Reply.badParam("oauth_token");
            }
            String key = "oauth:" + provider + ":" + oauthUid;
            State.User u = req.state().userByPhone(key);
            boolean isNew = u == null;
            if (isNew) {
                u = new State.User();
                u.id = req.state().newId();
                u.phone = key;
                u.nickname = "";
                u.registerTime = System.currentTimeMillis();
                req.state().users.add(u);
                grantCoins(req.state(), u, req.state().noviceBonus, "Registration bonus");
            }
            req.state().lastSignInMethods.put(u.id, provider);
            JsonObject data = new JsonObject();
            data.addProperty("register", isNew);
            return RestEndpoints.loggedIn(req.state(), u, Reply.ok(data));
        });

        // The last account that signed in on this device (the device is the stand-in's only one).
        s.get("passport/device/login_history", req -> {
            JsonObject data = new JsonObject();
            State.User last = null;
            for (State.User u : req.state().users) {
                if (req.state().lastSignInMethods.containsKey(u.id)) {
                    last = u;
                }
            }
            if (last != null) {
                String source = req.state().lastSignInMethods.get(last.id);
                JsonObject o = new JsonObject();
                o.addProperty("uid", last.id);
                o.addProperty("source", source);
                o.addProperty("phone", "phone".equals(source) ? last.phone : "");
                o.addProperty("avatar", req.url(last.avatar));
                o.addProperty("nickname", last.nickname);
                o.addProperty("last_login", String.valueOf(System.currentTimeMillis()));
                data.add("last_sign_in", o);
            }
            return Reply.ok(data);
        });

        s.post("user/update", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String nickname = req.param("nick_name");
            if (nickname != null && !nickname.trim().isEmpty()) {
                u.nickname = nickname.trim();
            }
            int gender = req.intParam("gender", 0);
            if (gender != 0) {
                u.gender = gender;
            }
            if (req.param("birthday") != null && !req.param("birthday").isEmpty()) {
                u.birthday = req.param("birthday");
            }
            if (req.param("intro") != null) {
                u.intro = req.param("intro");
            }
            if (req.param("avatar_url") != null && !req.param("avatar_url").isEmpty()) {
                u.avatar = req.param("avatar_url");
            }
            return Reply.ok();
        });

        // Upload token for the Qiniu stand-in: files go to img/upload/, which the server serves.
        // The token has Qiniu's form (access key, signature, base64 policy), which the SDK checks.
        s.get("user/get_image_token", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "avatar");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            // The token has Qiniu's three colon-separated parts, but its middle part is the user
            // id and a random number rather than an HMAC-SHA1 signature of the policy made with a
            // secret key. Only this server, through its list of issued tokens, can accept it.
            String token = "stub:" + u.id + "-" + RANDOM.nextInt(1000000) + ":" + Base64.getUrlEncoder()
                    .encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            req.state().uploadTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("image_base", req.url("img/upload/"));
            return Reply.ok(data);
        });

        // Qiniu's form upload (HostConfigs.uploadUrl): keeps the file under img/upload/<hash> and
        // answers as Qiniu does, {"key", "hash"}, the key being that path.
        s.post("", req -> {
            // The form's key field is never read here, while Qiniu stores the file under the key
            // it is sent.
            byte[] file = req.files.get("file");
            // A token is accepted when it is on the issued list, with no check of the policy
            // deadline and no limit on reuse, while Qiniu refuses a token past its deadline.
            if (!req.state().uploadTokens.contains(req.param("token")) || file == null) {
                return Reply.raw(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            }
            // The hash here is the plain hex SHA-1 of the file, unlike Qiniu's hash, which is its
            // etag: a URL-safe Base64 form built from the SHA-1, with a prefix byte for files up
            // to 4 MB. When no key is given, Qiniu also uses that hash as the key, not a path like
            // the one built below.
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
                hash.append(String.format("%02x", b));
            }
            String key = "img/upload/" + hash;
            req.state().uploads.put(key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", hash.toString());
            return Reply.raw(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8))
                    .header("X-Reqid", UUID.randomUUID().toString());
        });

        // ---------------------------------------------------------------- wallet
        s.get("pay/account/balance", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            return Reply.ok(balance(req.state(), u));
        });

        s.get("pay/recharge/list", req -> {
            JsonArray products = new JsonArray();
            for (State.Price p : req.state().prices) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("title", p.title);
                o.addProperty("price", p.price / 100f);
                o.addProperty("amount", p.amount);
                o.addProperty("activity_amount", p.activityAmount);
                products.add(o);
            }
            JsonObject good = new JsonObject();
            good.addProperty("title", "Diamonds");
            good.add("products", products);
            good.add("pay_types", new JsonArray());
            JsonArray goods = new JsonArray();
            goods.add(good);
            JsonObject data = new JsonObject();
            data.add("recharge_goods", goods);
            return Reply.ok(data);
        });

        s.post("pay/recharge/order_create", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            if (req.state().frozenAccounts.contains(u.id)) {
                return Reply.error(CODE_WALLET_FROZEN, "The wallet is frozen");
            }
            long productId = req.longParam("product_id", -1);
            State.Price price = null;
            for (State.Price p : req.state().prices) {
                if (p.id == productId) {
                    price = p;
                }
            }
            if (price == null) {
                return Reply.badParam("product_id");
            }
            State.RechargeOrder order = new State.RechargeOrder();
            order.id = req.state().newId();
            order.uid = u.id;
            order.productId = price.id;
            order.amount = price.amount;
            order.activityAmount = price.activityAmount;
            order.status = req.state().providerConfirmsPayments ? 1 : 0;
            order.time = System.currentTimeMillis();
            req.state().rechargeOrders.add(order);
            JsonObject data = new JsonObject();
            data.addProperty("order_id", String.valueOf(order.id));
            data.addProperty("pay_type", req.intParam("pay_channel", 0));
            data.addProperty("amount", price.price);
            data.addProperty("pay_info", "order=" + order.id);
            return Reply.ok(data);
        });

        s.get("pay/recharge/order_query", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            long id = req.longParam("order_id", -1);
            State.RechargeOrder order = null;
            for (State.RechargeOrder o : req.state().rechargeOrders) {
                if (o.id == id && o.uid == u.id) {
                    order = o;
                }
            }
            if (order == null) {
                return Reply.notFound("no such order");
            }
            creditPaidOrder(req.state(), u, order);
            JsonObject o = new JsonObject();
            o.addProperty("order_id", order.id);
            // The app reads 1 as paid, 2 as failed and anything else as pending.
            o.addProperty("order_status", order.status == 1 || order.status == 3 ? 1 : (order.status == 2 ? 2 : -1));
            o.addProperty("recharge_amount", order.amount);
            o.addProperty("activity_amount", order.activityAmount);
            JsonObject data = new JsonObject();
            data.add("order", o);
            data.add("account", balance(req.state(), u));
            return Reply.ok(data);
        });

        s.get("pay/account/activity_records_v2", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            // type 1 = unused, 2 = used, 3 = expired; since = index of the first record to send.
            int type = req.intParam("type", 1);
            long now = System.currentTimeMillis();
            List<State.CoinRecord> all = new ArrayList<>();
            List<State.CoinRecord> newestFirst = new ArrayList<>(req.state().coinRecords);
            newestFirst.sort((a, b) -> Long.compare(b.time, a.time));
            for (State.CoinRecord r : newestFirst) {
                if (r.uid != u.id) {
                    continue;
                }
                boolean used = r.amount < 0;
                boolean expired = !used && r.expireTime > 0 && r.expireTime <= now;
                if ((type == 2 && used) || (type == 3 && expired) || (type == 1 && !used && !expired && r.remain > 0)) {
                    all.add(r);
                }
            }
            int since = (int) req.longParam("since", 0);
            int size = req.intParam("size", 20);
            JsonArray list = new JsonArray();
            for (int i = since; i < all.size() && i < since + size; i++) {
                State.CoinRecord r = all.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("amount", Math.abs(r.amount));
                o.addProperty("remain_amount", r.remain);
                o.addProperty("description", r.description);
                // Shown as "<time_description> <time>": when the coins expire, were used or expired.
                o.addProperty("time_description", type == 1 ? "Expires" : (type == 2 ? "Used" : "Expired"));
                o.addProperty("time", date(type == 2 ? r.time : r.expireTime));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("records", list);
            data.addProperty("next_since", since + size < all.size() ? since + size : -1);
            data.addProperty("next_id", 0);
            data.addProperty("recommend_url", req.url("h5/page/others_buy.html"));
            return Reply.ok(data);
        });

        s.get("pay/account/recharge_records", req -> diamondRecords(req, "recharge"));
        s.get("pay/account/consume_records", req -> diamondRecords(req, "consume"));

        s.get("pay/auto_pay/list", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<Long> ids = autoPay(req.state(), u.id);
            int since = req.intParam("since", 0);
            int size = req.intParam("size", 20);
            JsonArray topics = new JsonArray();
            for (int i = since; i < ids.size() && i < since + size; i++) {
                State.Topic t = req.state().topic(ids.get(i));
                if (t == null) {
                    continue;
                }
                int paid = 0;
                for (State.Comic c : t.comics) {
                    if (req.state().purchasesOf(u.id).contains(c.id)) {
                        paid++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("title", t.title);
                o.addProperty("cover_image_url", req.url(t.cover));
                o.addProperty("vertical_image_url", req.url(t.verticalCover));
                o.addProperty("paid_count", paid);
                topics.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("topics", topics);
            data.addProperty("next_since", since + size < ids.size() ? since + size : -1);
            return Reply.ok(data);
        });

        s.post("pay/auto_pay/cancel", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            long topicId = req.longParam("topic_id", -1);
            if (!autoPay(req.state(), u.id).remove(Long.valueOf(topicId))) {
                return Reply.notFound("auto-pay is not on for this topic");
            }
            return Reply.ok();
        });

        s.get("pay/account/almost_expired", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            long now = System.currentTimeMillis();
            long amount = 0;
            long first = 0;
            for (State.CoinRecord r : req.state().coinRecords) {
                if (r.uid == u.id && r.remain > 0 && r.expireTime > now && r.expireTime - now <= 7 * DAY) {
                    amount += r.remain;
                    first = first == 0 ? r.expireTime : Math.min(first, r.expireTime);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("amount", amount);
            data.addProperty("expired_at", first);
            data.addProperty("expired_tips", amount > 0 ? amount + " coins expire on " + date(first) : "");
            return Reply.ok(data);
        });

        // The grant the server offers: the popup once (get), the current grant any time (current).
        s.get("pay/free_auth/get", req -> {
            State.FreeAuth fa = req.state().freeAuths.get(req.user() == null ? 0L : req.user().id);
            if (fa == null || fa.shown) {
                return Reply.ok(freeAuth(null));
            }
            fa.shown = true;
            return Reply.ok(freeAuth(fa));
        });
        // No current grant is "not found" without a message: the app then keeps no grant.
        s.get("pay/free_auth/current", req -> {
            State.FreeAuth fa = req.state().freeAuths.get(req.user() == null ? 0L : req.user().id);
            return fa == null ? Reply.notFound("") : Reply.ok(freeAuth(fa));
        });

        // ---------------------------------------------------------------- sign-in and tasks
        // Status as the app reads it: 0 signed today, 1 not yet (a coin), 2 not yet and today's is
        // the gift bag of day 7.
        s.get("task/app/checkin/status", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            int streak = streak(u);
            JsonObject data = new JsonObject();
            data.addProperty("status", u.lastCheckInDay == today() ? 0 : (streak == 6 ? 2 : 1));
            data.addProperty("consecutive_cnt", streak);
            return Reply.ok(data);
        });

        // One sign-in a day: a second one the same day credits nothing (bonus 0) and only shows
        // the track again.
        s.post("task/app/checkin/do", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            long today = today();
            int bonus = 0;
            int giftBag = 0;
            if (u.lastCheckInDay != today) {
                // The streak goes on from yesterday, else (or after 7 days) it starts again.
                u.checkInDays = (u.lastCheckInDay == today - DAY && u.checkInDays < 7) ? u.checkInDays + 1 : 1;
                u.lastCheckInDay = today;
                bonus = dayBonus(u.checkInDays);
                giftBag = u.checkInDays == 7 ? 50 : 0;
                grantCoins(req.state(), u, bonus + giftBag, "Daily sign-in, day " + u.checkInDays);
            }
            JsonArray days = new JsonArray();
            for (int d = 1; d <= 7; d++) {
                JsonObject o = new JsonObject();
                o.addProperty("day_index", d);
                o.addProperty("bonus", dayBonus(d));
                o.addProperty("gift_bag", d == 7 ? 50 : 0);
                o.addProperty("status", d <= u.checkInDays ? 1 : 0);
                days.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("consecutive_cnt", u.checkInDays);
            data.addProperty("bonus", bonus);
            data.addProperty("gift_bag", giftBag);
            data.add("day_bonus_list", days);
            return Reply.ok(data);
        });

        s.get("task/app/guide/novice_pop", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("register_bonus", req.user() == null ? req.state().noviceBonus : 0);
            return Reply.ok(data);
        });

        s.get("task/app/home", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.add("novice_task", taskGroup(req, u, "novice"));
            data.add("daily_task", taskGroup(req, u, "daily"));
            data.add("read_duration_task", accumulateTask(req.state(), u, "read_duration"));
            data.add("comment_likes_task", accumulateTask(req.state(), u, "comment_likes"));
            return Reply.ok(data);
        });

        s.post("task/app/accept", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            long taskId = req.longParam("task_id", -1);
            State.Task task = null;
            for (State.Task t : req.state().tasks) {
                if (t.id == taskId) {
                    task = t;
                }
            }
            if (task == null) {
                return Reply.notFound("no such task");
            }
            if (progress(req.state(), u, task) < task.threshold) {
                return Reply.error(CODE_TASK_NOT_DONE, "The task is not complete yet");
            }
            String key = claimKey(task);
            List<String> claimed = claimed(req.state(), u.id);
            if (claimed.contains(key)) {
                return Reply.error(CODE_TASK_CLAIMED, "Already claimed");
            }
            claimed.add(key);
            grantCoins(req.state(), u, task.bonus, "Task: " + task.name);
            JsonObject data = new JsonObject();
            data.addProperty("bonus", task.bonus);
            data.addProperty("action", task.name);
            data.addProperty("toast", "+" + task.bonus + " coins");
            return Reply.ok(data);
        });

        s.get("task/app/init", req -> {
            JsonArray ids = new JsonArray();
            for (State.Topic t : req.state().topics) {
                ids.add(t.id);
            }
            JsonObject data = new JsonObject();
            data.add("topic_ids", ids);
            return Reply.ok(data);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** A code is good once: the right code for the phone is used up, a wrong one is refused. */
    static boolean takeCode(State state, String phone, String code) {
        String sent = state.smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            return false;
        }
        state.smsCodes.remove(phone);
        return true;
    }

    static JsonObject balance(State state, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", u.diamonds);
        o.addProperty("activity_amount", u.coins);
        o.addProperty("status", state.frozenAccounts.contains(u.id) ? 1 : 0);
        return o;
    }

    /**
     * Credits an order that a test marked paid (status 1), once: the diamonds and the gift coins
     * are added and recorded, and the order becomes status 3 (paid and credited).
     */
    static void creditPaidOrder(State state, State.User u, State.RechargeOrder order) {
        if (order.status != 1) {
            return;
        }
        order.status = 3;
        u.diamonds += order.amount;
        if (u.firstRechargeTime <= 0) {
            u.firstRechargeTime = System.currentTimeMillis();
        }
        State.DiamondRecord r = new State.DiamondRecord();
        r.id = state.newId();
        r.uid = u.id;
        r.amount = order.amount;
        r.title = "Recharge " + order.amount + " diamonds";
        r.kind = "recharge";
        r.time = System.currentTimeMillis();
        state.diamondRecords.add(r);
        if (order.activityAmount > 0) {
            grantCoins(state, u, order.activityAmount, "Recharge gift");
        }
    }

    /**
     * Pays for a purchase: coins are taken from the grants that expire first, and the spent
     * coins and diamonds are recorded (coin records "used", diamond records "consume").
     */
    static void spend(State state, State.User u, long coins, long diamonds, String topic, String chapter) {
        long now = System.currentTimeMillis();
        u.coins -= coins;
        u.diamonds -= diamonds;
        if (coins > 0) {
            List<State.CoinRecord> grants = new ArrayList<>();
            for (State.CoinRecord r : state.coinRecords) {
                if (r.uid == u.id && r.amount > 0 && r.remain > 0 && r.expireTime > now) {
                    grants.add(r);
                }
            }
            grants.sort((a, b) -> Long.compare(a.expireTime, b.expireTime));
            long left = coins;
            for (State.CoinRecord r : grants) {
                long take = Math.min(left, r.remain);
                r.remain -= take;
                left -= take;
            }
            State.CoinRecord used = new State.CoinRecord();
            used.id = state.newId();
            used.uid = u.id;
            used.amount = -coins;
            used.description = "Bought " + topic + " " + chapter;
            used.time = now;
            state.coinRecords.add(used);
        }
        if (diamonds > 0) {
            State.DiamondRecord r = new State.DiamondRecord();
            r.id = state.newId();
            r.uid = u.id;
            r.amount = -diamonds;
            r.title = topic;
            r.subtitle = chapter;
            r.kind = "consume";
            r.time = now;
            state.diamondRecords.add(r);
        }
    }

    static void grantCoins(State state, State.User u, long amount, String description) {
        if (amount <= 0) {
            return;
        }
        u.coins += amount;
        State.CoinRecord r = new State.CoinRecord();
        r.id = state.newId();
        r.uid = u.id;
        r.amount = amount;
        r.remain = amount;
        r.description = description;
        r.time = System.currentTimeMillis();
        r.expireTime = r.time + COIN_LIFETIME;
        state.coinRecords.add(r);
    }

    private static Reply diamondRecords(Req req, String kind) {
        State.User u = req.user();
        if (u == null) {
            return Reply.notLoggedIn();
        }
        List<State.DiamondRecord> all = new ArrayList<>();
        for (int i = req.state().diamondRecords.size() - 1; i >= 0; i--) {
            State.DiamondRecord r = req.state().diamondRecords.get(i);
            if (r.uid == u.id && kind.equals(r.kind)) {
                all.add(r);
            }
        }
        int since = req.intParam("since", 0);
        int size = req.intParam("size", 20);
        JsonArray list = new JsonArray();
        for (int i = since; i < all.size() && i < since + size; i++) {
            State.DiamondRecord r = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("title", r.title);
            o.addProperty("subtitle", r.subtitle == null ? "" : r.subtitle);
            o.addProperty("amount", Math.abs(r.amount));
            o.addProperty("flow_time", date(r.time));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("records", list);
        data.addProperty("next_since", since + size < all.size() ? since + size : -1);
        return Reply.ok(data);
    }

    private static List<Long> autoPay(State state, long uid) {
        List<Long> l = state.autoPayTopics.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            state.autoPayTopics.put(uid, l);
        }
        return l;
    }

    private static JsonObject freeAuth(State.FreeAuth fa) {
        JsonObject o = new JsonObject();
        o.addProperty("type", fa == null ? 0 : fa.type);
        o.addProperty("days", fa == null ? 0 : fa.days);
        o.addProperty("show_register_view", false);
        return o;
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The start of the next day (a calendar day, which a change of clocks makes 23 or 25 hours long). */
    static long tomorrow() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The streak still counts when the last sign-in was today or yesterday. */
    static int streak(State.User u) {
        long today = today();
        return (u.lastCheckInDay == today || u.lastCheckInDay == today - DAY) ? u.checkInDays : 0;
    }

    static int dayBonus(int day) {
        return 5 + (day - 1) * 5;
    }

    private static List<String> claimed(State state, long uid) {
        List<String> l = state.claimedTasks.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            state.claimedTasks.put(uid, l);
        }
        return l;
    }

    private static String claimKey(State.Task task) {
        return "daily".equals(task.type) ? task.id + "@" + today() : String.valueOf(task.id);
    }

    /**
     * What the user has done towards the task, by the task ids the app uses: 102 a complete
     * profile, 106 a first recharge, 107 a subscription, 202 reading seconds today, 203 a recharge
     * today, 204 a chapter bought today; the accumulating tasks count all the minutes read (the
     * spans the app uploaded) or all the likes others gave the user's comments. The rest (101 log
     * in, 108 rate, 109 share, 206 the daily bonus) are done when the app reports them.
     */
    static long progress(State state, State.User u, State.Task task) {
        long today = today();
        if ("read_duration".equals(task.type)) {
            return ReadingEndpoints.readSecondsToday(state, u.id, 0) / 60;
        }
        if ("comment_likes".equals(task.type)) {
            return SocialEndpoints.likesReceived(state, u.id);
        }
        switch ((int) task.id) {
            case 102:
                return u.nickname != null && !u.nickname.isEmpty() && u.birthday != null && !u.birthday.isEmpty() ? 1 : 0;
            case 106:
                return u.firstRechargeTime > 0 ? 1 : 0;
            case 107:
                return state.subscriptionsOf(u.id).size();
            case 202: {
                long seconds = 0;
                for (State.ReadEntry e : state.readHistoryOf(u.id)) {
                    if (e.readTime >= today) {
                        seconds += 60;
                    }
                }
                // The reading time the app uploaded (ReadingEndpoints) counts when it is more.
                return Math.max(seconds, ReadingEndpoints.readSecondsToday(state, u.id, today));
            }
            case 203:
            case 204: {
                String kind = task.id == 203 ? "recharge" : "consume";
                long count = 0;
                for (State.DiamondRecord r : state.diamondRecords) {
                    if (r.uid == u.id && kind.equals(r.kind) && r.time >= today) {
                        count++;
                    }
                }
                if (task.id == 204) {
                    for (State.CoinRecord r : state.coinRecords) {
                        if (r.uid == u.id && r.amount < 0 && r.time >= today) {
                            count++;
                        }
                    }
                }
                return count;
            }
            default:
                return 1;
        }
    }

    /** Status as the app reads it: 1 done (claimed), 0 still to do or to claim. */
    private static JsonObject taskGroup(Req req, State.User u, String type) {
        JsonArray list = new JsonArray();
        long accepted = 0;
        long target = 0;
        List<String> claimed = claimed(req.state(), u.id);
        for (State.Task t : req.state().tasks) {
            if (!type.equals(t.type)) {
                continue;
            }
            boolean isClaimed = claimed.contains(claimKey(t));
            target += t.bonus;
            if (isClaimed) {
                accepted += t.bonus;
            }
            JsonObject o = new JsonObject();
            o.addProperty("task_id", t.id);
            o.addProperty("task_name", t.name);
            o.addProperty("desc", t.desc);
            o.addProperty("bonus", t.bonus);
            o.addProperty("status", isClaimed ? 1 : 0);
            // The daily bonus (206) carries the milliseconds until it can be claimed again; the app
            // counts down only what ends before the next day starts by its clock, a moment after
            // this answer, so the countdown ends 10 seconds before the day does.
            o.addProperty("threshold", t.id == 206 ? (isClaimed ? Math.max(0, tomorrow() - 10000 - System.currentTimeMillis()) : 0) : t.threshold);
            o.addProperty("target_url", t.targetUrl);
            list.add(o);
        }
        JsonObject g = new JsonObject();
        g.add("task_info_list", list);
        g.addProperty("target_bonus", target);
        g.addProperty("accepted_bonus", accepted);
        return g;
    }

    /**
     * An accumulating task (its tiers are the tasks of that type, threshold in minutes read or
     * likes received) as the app reads it: the tiers reached are credited once, when the task
     * center is next asked for.
     */
    private static JsonObject accumulateTask(State state, State.User u, String type) {
        JsonArray tiers = new JsonArray();
        long sum = 0;
        long earned = 0;
        List<String> claimed = claimed(state, u.id);
        for (State.Task t : state.tasks) {
            if (!type.equals(t.type)) {
                continue;
            }
            sum = progress(state, u, t);
            if (sum >= t.threshold) {
                if (!claimed.contains(claimKey(t))) {
                    claimed.add(claimKey(t));
                    grantCoins(state, u, t.bonus, "Task: " + t.name);
                }
                earned += t.bonus;
            }
            JsonObject o = new JsonObject();
            o.addProperty("threshold", t.threshold);
            o.addProperty("bonus", t.bonus);
            tiers.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sum_item", sum);
        o.addProperty("sum_bonus", earned);
        o.add("condition_bonus_list", tiers);
        return o;
    }

    private static String date(long time) {
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
