package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory state of the stand-in server, seeded from {@code stubs/server/seed.json} (on the
 * test classpath as {@code /seed.json}). Request handlers run one at a time (synchronised on this
 * object), so the helpers here need no locking of their own. Areas may add fields (and the same
 * names in seed.json).
 *
 * <p>Pictures are stored as paths relative to the server ({@code img/...}); {@link #url} makes
 * them absolute.
 */
public class State {

    public static final Gson GSON = new GsonBuilder().create();

    /** The server's root URL, set when it starts. */
    public transient String baseUrl;

    public List<User> users = new ArrayList<>();
    /** Session token (cookie passToken) to user id. */
    public Map<String, Long> sessions = new LinkedHashMap<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    /** Recharge products (diamonds for money). */
    public List<Price> prices = new ArrayList<>();
    /** Cloud configuration served by operation/app_config/query_my_config. */
    public Map<String, String> config = new LinkedHashMap<>();
    /** A/B schemes served by scheme/app/list. */
    public List<Scheme> schemes = new ArrayList<>();
    /** User id to subscribed topic ids (newest last). */
    public Map<Long, List<Long>> subscriptions = new LinkedHashMap<>();
    /** User id to bought comic (chapter) ids. */
    public Map<Long, List<Long>> purchases = new LinkedHashMap<>();
    /** User id to topic ids whose next chapters are bought automatically (auto-pay on). */
    public Map<Long, List<Long>> autoPayTopics = new LinkedHashMap<>();
    /** User ids whose wallet is frozen (paying answers 62006). */
    public List<Long> frozenAccounts = new ArrayList<>();
    /** User id to read entries (newest last). */
    public Map<Long, List<ReadEntry>> readHistory = new LinkedHashMap<>();
    /** User id to uploaded reading durations (task/app/read_duration/*). */
    public Map<Long, List<ReadDuration>> readDurations = new LinkedHashMap<>();
    /** Devices that reported an activation. */
    public List<Activation> activations = new ArrayList<>();
    /** Ads by position (1 splash, 2 home popup), and the shows/clicks and push tokens the app reported. */
    public List<Ad> ads = new ArrayList<>();
    public List<AdReport> adReports = new ArrayList<>();
    /** Content tracks the app uploaded to data/content/track, in arrival order. */
    public List<ContentTrack> contentTracks = new ArrayList<>();
    public List<PushInfo> pushInfos = new ArrayList<>();
    // account / wallet / tasks (AccountEndpoints)
    /** The last SMS code "sent" to each phone (what the SMS would carry); tests read it here. */
    public Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Upload tokens handed out by user/get_image_token, and the files uploaded with them by path (img/upload/...). */
    public List<String> uploadTokens = new ArrayList<>();
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
    public List<RechargeOrder> rechargeOrders = new ArrayList<>();
    /**
     * Stands for the payment provider telling the server that new orders were paid. Off: orders
     * stay unpaid. Only a test sets it (together with PaymentService.answerPaidForTests).
     */
    public transient boolean providerConfirmsPayments;
    /** Coin (gift currency) grants and spendings, per user. */
    public List<CoinRecord> coinRecords = new ArrayList<>();
    /** Diamond (paid currency) recharges and spendings, per user. */
    public List<DiamondRecord> diamondRecords = new ArrayList<>();
    /** Task ids claimed per user (daily tasks carry the day: "id@day"). */
    public Map<Long, List<String>> claimedTasks = new LinkedHashMap<>();
    /** Coins granted on registering, which the novice popup (task/app/guide/novice_pop) promises. */
    public long noviceBonus;
    /** Free-reading grants per user id (0 = the logged-out device). */
    public Map<Long, FreeAuth> freeAuths = new LinkedHashMap<>();
    /** Last sign-in method per user ("phone", "qq", "wechat", "weibo"). */
    public Map<Long, String> lastSignInMethods = new LinkedHashMap<>();
    /** System notifications listed by message/all (SocialEndpoints), newest = highest id. */
    public List<Notification> notifications = new ArrayList<>();

    public static class Notification {
        public long id;
        /** The user it is for; 0 = every user. */
        public long uid;
        /** 0 a plain notice, 1 a notice with recommended topics (topicIds). */
        public int source;
        public String sender;
        /** Picture path relative to the server. */
        public String senderAvatar;
        public String title;
        public String description;
        public long notifyAt;
        /** Router action type of a tap (0: none): 2 chapter, 3 topic, 4 web page. */
        public int actionType;
        public long targetId;
        public String targetTitle;
        public String targetUrl;
        public List<Long> topicIds = new ArrayList<>();
    }

    public static class RechargeOrder {
        public long id;
        public long uid;
        public long productId;
        public long amount;
        public long activityAmount;
        /** 0 created (unpaid), 1 paid, 2 closed. Only a test marks an order paid. */
        public int status;
        public long time;
    }

    public static class CoinRecord {
        public long id;
        public long uid;
        /** positive = granted, negative = spent */
        public long amount;
        public long remain;
        public String description;
        public long time;
        public long expireTime;
        /**
         * Seed only: days from the server's start to expireTime; the grant was made the coin
         * lifetime (30 days) before that (0: time and expireTime are as given).
         */
        public int expiresInDays;
    }

    public static class DiamondRecord {
        public long id;
        public long uid;
        public long amount;
        public String title;
        /** The chapter bought, for consume records. */
        public String subtitle;
        /** "recharge" or "consume" */
        public String kind;
        public long time;
    }

    public static class FreeAuth {
        public int type;
        public int days;
        public boolean shown;
    }

    public long nextId = 900000;

    public static class User {
        public long id;
        public String phone;
        /** Random salt and the hex SHA-256 of salt + password; the password itself is not kept. */
        public String salt;
        public String passwordHash;
        public String nickname;
        /** Picture path relative to the server, e.g. img/avatar/1.png. */
        public String avatar;
        public int gender;
        public String birthday;
        public String intro;
        /** 1 = registered by phone. */
        public int regType = 1;
        /** Gift coins (JSON activity_amount). */
        public long coins;
        /** Paid diamonds (JSON amount). */
        public long diamonds;
        public long registerTime;
        public long firstRechargeTime;
        public long firstConsumeTime;
        public long lastCheckInDay;
        public int checkInDays;

        public void setPassword(String password) {
            salt = UUID.randomUUID().toString().replace("-", "");
            passwordHash = hash(salt, password);
        }

        public boolean passwordMatches(String password) {
            return password != null && passwordHash != null && passwordHash.equals(hash(salt, password));
        }

        static String hash(String salt, String password) {
            try {
                byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                        .digest((salt + password).getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Topic {
        public long id;
        public String title;
        public String description;
        public String author;
        public String cover;
        public String verticalCover;
        public List<String> tags = new ArrayList<>();
        public List<Long> categoryIds = new ArrayList<>();
        /** 1 = boys, 2 = girls. */
        public int gender;
        /** true when finished, false while still serialised. */
        public boolean finished;
        public String updateDay;
        public long popularity;
        public long favouriteCount;
        public long createdAt;
        public List<Comic> comics = new ArrayList<>();
    }

    public static class Comic {
        public long id;
        public String title;
        public String cover;
        public List<String> images = new ArrayList<>();
        /** Price in diamonds/coins; 0 = free. */
        public long price;
        /** Pages of a locked chapter sent as its trial (0: no trial, the pay layer shows). */
        public int trialPages = 2;
        public long createdAt;
        public long likeCount;
    }

    public static class Category {
        public long id;
        public String title;
        public String image;
    }

    public static class Tag {
        public long id;
        public String title;
        public String image;
        public int gender;
    }

    public static class Task {
        public long id;
        public String name;
        public String desc;
        public long bonus;
        public int threshold;
        /** e.g. "daily", "novice", "accumulate". */
        public String type;
        public String targetUrl;
    }

    public static class Price {
        public long id;
        public String title;
        /** Money in cents. */
        public long price;
        /** Diamonds bought. */
        public long amount;
        /** Gift coins added. */
        public long activityAmount;
    }

    public static class Scheme {
        public long id;
        public String identity;
        public String args;
        public String group;
        /** Seconds the scheme stays valid. */
        public long liveTime;
    }

    public static class ReadEntry {
        public long topicId;
        public long comicId;
        public long readTime;
        public int readRate;
    }

    public static class ReadDuration {
        public long topicId;
        public long comicId;
        /** When the reading began (client time, ms). */
        public long startTime;
        /** Seconds read. */
        public long duration;
        /** Server time of the upload (ms). */
        public long uploadTime;
    }

    public static class Ad {
        public int id;
        public int position;
        public String title;
        public String pic;
        public long startTime;
        public long endTime;
        /** Shows per device and day (0: no limit), checked against the app's history. */
        public int dailyLimit;
        public int actionType;
        public long targetId;
        public String hybridUrl;
        public long shows;
        public long clicks;
    }

    public static class ContentTrack {
        /** The event name sent as content_id, e.g. ItemImp. */
        public String event;
        /** The decoded track_info JSON. */
        public JsonObject info;
    }

    public static class AdReport {
        public String showAds;
        public String clickAds;
        public long time;
    }

    public static class PushInfo {
        public long aliasId;
        public int partnerId;
        public int platform;
        public String registerId;
        public String tags;
        public long time;
    }

    public static class Activation {
        public String deviceId;
        public String source;
        public String userAgent;
        public long time;
    }

    /** The state from seed.json (classpath /seed.json, else stubs/server/seed.json). */
    public static State seeded() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        File f = new File("stubs/server/seed.json");
        if (!f.exists()) {
            f = new File(System.getProperty("user.dir"), "../stubs/server/seed.json");
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return load(r);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    public static State load(Reader reader) {
        State s = GSON.fromJson(reader, State.class);
        if (s == null) {
            return new State();
        }
        long now = System.currentTimeMillis();
        for (CoinRecord r : s.coinRecords) {
            if (r.expiresInDays != 0) {
                r.expireTime = now + r.expiresInDays * AccountEndpoints.DAY;
                r.time = r.expireTime - AccountEndpoints.COIN_LIFETIME;
            }
        }
        return s;
    }

    /** Absolute URL of a server path such as img/topic/1.png (null stays null). */
    public String url(String relative) {
        if (relative == null || relative.startsWith("http://") || relative.startsWith("https://")) {
            return relative;
        }
        return (baseUrl == null ? "http://localhost/" : baseUrl) + StubServer.trimPath(relative);
    }

    public long newId() {
        return ++nextId;
    }

    // ---- users and sessions ----

    public User userForToken(String token) {
        if (token == null) {
            return null;
        }
        Long uid = sessions.get(token);
        return uid == null ? null : user(uid);
    }

    public User user(long id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its token. */
    public String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    // ---- topics and chapters ----

    public Topic topic(long id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public Comic comic(long id) {
        for (Topic t : topics) {
            for (Comic c : t.comics) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    public Topic topicOfComic(long comicId) {
        for (Topic t : topics) {
            for (Comic c : t.comics) {
                if (c.id == comicId) {
                    return t;
                }
            }
        }
        return null;
    }

    // ---- per-user lists ----

    public List<Long> subscriptionsOf(long uid) {
        List<Long> l = subscriptions.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            subscriptions.put(uid, l);
        }
        return l;
    }

    public boolean isSubscribed(User u, long topicId) {
        return u != null && subscriptionsOf(u.id).contains(topicId);
    }

    public List<Long> purchasesOf(long uid) {
        List<Long> l = purchases.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            purchases.put(uid, l);
        }
        return l;
    }

    /** A chapter can be read when it is free or the user bought it. */
    public boolean canRead(User u, Comic c) {
        return c.price <= 0 || (u != null && purchasesOf(u.id).contains(c.id));
    }

    public List<ReadEntry> readHistoryOf(long uid) {
        List<ReadEntry> l = readHistory.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            readHistory.put(uid, l);
        }
        return l;
    }

    public List<ReadDuration> readDurationsOf(long uid) {
        List<ReadDuration> l = readDurations.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            readDurations.put(uid, l);
        }
        return l;
    }
}
