package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic page, subscriptions, chapter detail, end-of-chapter recommendations, read records and the
 * chapter paywall, reading time. A chapter can be viewed when it is free or the user bought it
 * ({@link State#canRead}); a locked chapter sends real pictures only for its trial pages.
 */
public class ReadingEndpoints implements Endpoints {

    @Override
    public void register(StubServer s) {
        s.get("comic/topic/read_rec_list", req -> {
            State st = req.state();
            State.Topic topic = st.topic(req.longParam("topic_id", 0));
            if (topic == null) {
                return Reply.notFound("topic not found");
            }
            JsonObject data = new JsonObject();
            data.addProperty("rec_type", "topic");
            data.addProperty("target_title", "More like " + topic.title);
            data.addProperty("sub_title", "Readers of this comic also read");
            data.add("rec_topics", recommends(req, topic));
            return Reply.ok(data);
        });
        s.get("comic/topic/{topic_id}", req -> {
            State st = req.state();
            State.Topic topic = st.topic(req.longParam("topic_id", 0));
            if (topic == null) {
                return Reply.notFound("topic not found");
            }
            State.User user = req.user();
            boolean asc = !"desc".equals(req.param("sort"));
            List<State.Comic> comics = new ArrayList<>(topic.comics);
            if (!asc) {
                java.util.Collections.reverse(comics);
            }
            JsonObject data = new JsonObject();
            data.add("topic_basic_info", topicJson(req, topic));
            JsonArray list = new JsonArray();
            for (State.Comic c : comics) {
                list.add(comicJson(req, topic, c));
            }
            data.add("comic_list", list);
            data.add("read_record_list", readRecords(st, user, topic));
            data.add("recommend_list", recommends(req, topic));
            data.addProperty("isAsc", asc);
            return Reply.ok(data);
        });
        s.get("comic/comic/{comic_id}", req -> {
            State st = req.state();
            long comicId = req.longParam("comic_id", 0);
            State.Comic comic = st.comic(comicId);
            State.Topic topic = st.topicOfComic(comicId);
            if (comic == null || topic == null) {
                return Reply.error(61001, "comic not found");
            }
            State.User user = req.user();
            boolean canView = st.canRead(user, comic);
            int index = topic.comics.indexOf(comic);
            JsonObject data = new JsonObject();
            data.addProperty("previous_comic_id", index > 0 ? topic.comics.get(index - 1).id : 0);
            data.addProperty("next_comic_id", index + 1 < topic.comics.size() ? topic.comics.get(index + 1).id : 0);
            data.add("comic_basic_info", comicJson(req, topic, comic));
            data.add("topic_basic_info", topicJson(req, topic));
            JsonArray images = new JsonArray();
            // A locked chapter lists all its pages (the app cuts them to the trial), but only the
            // trial pages carry their real picture; the others show a locked placeholder.
            int free = canView ? comic.images.size() : Math.min(comic.trialPages, comic.images.size());
            for (int i = 0; i < comic.images.size(); i++) {
                String picture = i < free ? comic.images.get(i) : "img/locked.png";
                JsonObject image = new JsonObject();
                image.addProperty("url", req.url(picture));
                image.addProperty("key", picture);
                image.addProperty("width", 750);
                image.addProperty("height", 1000);
                images.add(image);
            }
            data.add("comic_image_list", images);
            JsonArray contents = new JsonArray();
            for (State.Comic c : topic.comics) {
                JsonObject content = new JsonObject();
                content.addProperty("id", c.id);
                content.addProperty("title", c.title);
                content.addProperty("can_view", st.canRead(user, c));
                content.addProperty("is_free", c.price <= 0);
                contents.add(content);
            }
            data.add("comic_content", contents);
            data.add("read_record_list", readRecords(st, user, topic));
            // The chapter's share link, a page of the H5 host; the app shows its share button for it.
            JsonObject share = new JsonObject();
            share.addProperty("title", topic.title + " - " + comic.title);
            share.addProperty("description", topic.description);
            share.addProperty("picture", req.url(comic.cover));
            share.addProperty("url", req.url("h5/comic/" + comic.id + ".html"));
            data.add("share_vo", share);
            return Reply.ok(data);
        });
        s.post("comic/favourite/topic/add", req -> subscribe(req, true, req.param("topic_id")));
        s.post("comic/favourite/topic/delete", req -> subscribe(req, false, req.param("topic_id")));
        s.post("comic/favourite/topic/batch_add", req -> subscribe(req, true, req.param("topic_ids")));
        s.post("comic/comic/read_record", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            String viewRate = req.param("view_rate");
            if (viewRate == null) {
                return Reply.badParam("view_rate");
            }
            JsonElement parsed = new com.google.gson.JsonParser().parse(viewRate);
            if (!parsed.isJsonArray()) {
                return Reply.badParam("view_rate");
            }
            List<State.ReadEntry> history = req.state().readHistoryOf(user.id);
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                State.ReadEntry entry = new State.ReadEntry();
                entry.topicId = row.has("topic_id") ? row.get("topic_id").getAsLong() : 0;
                entry.comicId = row.has("comic_id") ? row.get("comic_id").getAsLong() : 0;
                entry.readTime = row.has("read_time") ? row.get("read_time").getAsLong() : System.currentTimeMillis();
                int total = row.has("total_count") ? row.get("total_count").getAsInt() : 0;
                int read = row.has("read_count") ? row.get("read_count").getAsInt() : 0;
                entry.readRate = total > 0 ? Math.min(100, read * 100 / total) : 0;
                // One entry per chapter, the newest last.
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (history.get(i).comicId == entry.comicId) {
                        history.remove(i);
                    }
                }
                history.add(entry);
            }
            return Reply.ok();
        });
        s.get("pay/comic_buy/price", req -> {
            State st = req.state();
            State.Comic comic = st.comic(req.longParam("comic_id", 0));
            State.Topic topic = st.topicOfComic(req.longParam("comic_id", 0));
            if (comic == null || topic == null) {
                return Reply.error(61001, "comic not found");
            }
            if (comic.price <= 0) {
                return Reply.error(62001, "comic is free");
            }
            State.User user = req.user();
            long coins = user == null ? 0 : user.coins;
            long diamonds = user == null ? 0 : user.diamonds;
            // Coins are spent first, the rest is paid in diamonds.
            long activityConsume = Math.min(coins, comic.price);
            JsonObject price = new JsonObject();
            price.addProperty("origin_price", comic.price);
            price.addProperty("real_price", comic.price);
            price.addProperty("activity_consume", activityConsume);
            price.addProperty("recharge_consume", comic.price - activityConsume);
            price.addProperty("auto_pay", user != null && autoPayTopicsOf(st, user).contains(topic.id));
            JsonObject account = new JsonObject();
            account.addProperty("amount", diamonds);
            account.addProperty("activity_amount", coins);
            JsonObject data = new JsonObject();
            data.add("comic_price", price);
            data.add("account", account);
            data.addProperty("has_task", false);
            return Reply.ok(data);
        });
        s.post("pay/comic_buy/pay", req -> {
            State st = req.state();
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            long comicId = req.longParam("comic_id", 0);
            State.Comic comic = st.comic(comicId);
            State.Topic topic = st.topicOfComic(comicId);
            if (comic == null || topic == null) {
                return Reply.error(61001, "comic not found");
            }
            if (comic.price <= 0) {
                return Reply.error(62001, "comic is free");
            }
            List<Long> bought = st.purchasesOf(user.id);
            if (bought.contains(comicId)) {
                return Reply.error(62002, "comic already bought");
            }
            if (st.frozenAccounts.contains(user.id)) {
                return Reply.error(62006, "account frozen");
            }
            long rechargeConsume = req.longParam("recharge_consume", -1);
            long activityConsume = req.longParam("activity_consume", -1);
            if (rechargeConsume < 0 || activityConsume < 0 || rechargeConsume + activityConsume != comic.price) {
                return Reply.error(62003, "price changed");
            }
            if (user.coins < activityConsume || user.diamonds < rechargeConsume) {
                return Reply.error(62004, "balance changed");
            }
            AccountEndpoints.spend(st, user, activityConsume, rechargeConsume, topic.title, comic.title);
            if (user.firstConsumeTime == 0) {
                user.firstConsumeTime = System.currentTimeMillis();
            }
            bought.add(comicId);
            List<Long> autoPay = autoPayTopicsOf(st, user);
            autoPay.remove(topic.id);
            if (req.boolParam("auto_pay", false)) {
                autoPay.add(topic.id);
            }
            return Reply.ok();
        });
        registerReadDurations(s);
    }

    /**
     * Reading time for the reward tasks: one span, or a batch of spans the app kept while
     * offline or logged out. Each span is stored for the user; the read task counts them.
     */
    private static void registerReadDurations(StubServer s) {
        s.post("task/app/read_duration/upload", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            long duration = req.longParam("duration", -1);
            if (duration < 0) {
                return Reply.badParam("duration");
            }
            State.ReadDuration d = new State.ReadDuration();
            d.topicId = req.longParam("topic_id", 0);
            d.comicId = req.longParam("comic_id", 0);
            d.startTime = req.longParam("start_time", 0);
            d.duration = duration;
            d.uploadTime = System.currentTimeMillis();
            req.state().readDurationsOf(user.id).add(d);
            return Reply.ok(readTimeAnswer());
        });
        s.post("task/app/read_duration/upload_history", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            String history = req.param("history_list");
            JsonElement parsed;
            try {
                parsed = history == null ? null : new com.google.gson.JsonParser().parse(history);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed == null || !parsed.isJsonArray()) {
                return Reply.badParam("history_list");
            }
            List<State.ReadDuration> stored = req.state().readDurationsOf(user.id);
            long now = System.currentTimeMillis();
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                State.ReadDuration d = new State.ReadDuration();
                d.topicId = row.has("topicId") ? row.get("topicId").getAsLong() : 0;
                d.comicId = row.has("comicId") ? row.get("comicId").getAsLong() : 0;
                d.startTime = row.has("startTime") ? row.get("startTime").getAsLong() : 0;
                d.duration = row.has("duration") ? row.get("duration").getAsLong() : 0;
                d.uploadTime = now;
                if (d.duration > 0) {
                    stored.add(d);
                }
            }
            return Reply.ok(readTimeAnswer());
        });
    }

    /** Seconds the user read today, from the uploaded spans. */
    static long readSecondsToday(State st, long uid, long dayStart) {
        long seconds = 0;
        for (State.ReadDuration d : st.readDurationsOf(uid)) {
            if (d.uploadTime >= dayStart) {
                seconds += d.duration;
            }
        }
        return seconds;
    }

    /** No reward is granted here: tasks are claimed through task/app/accept, which counts these spans. */
    private static JsonObject readTimeAnswer() {
        JsonObject data = new JsonObject();
        data.addProperty("bonus", 0);
        return data;
    }

    static List<Long> autoPayTopicsOf(State st, State.User user) {
        List<Long> l = st.autoPayTopics.get(user.id);
        if (l == null) {
            l = new ArrayList<>();
            st.autoPayTopics.put(user.id, l);
        }
        return l;
    }

    private static Reply subscribe(Req req, boolean add, String ids) {
        State.User user = req.user();
        if (user == null) {
            return Reply.notLoggedIn();
        }
        if (ids == null || ids.trim().isEmpty()) {
            return Reply.badParam("topic_id");
        }
        State st = req.state();
        List<Long> subscribed = st.subscriptionsOf(user.id);
        for (String part : ids.split(",")) {
            long id;
            try {
                id = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                return Reply.badParam("topic_id");
            }
            State.Topic topic = st.topic(id);
            if (topic == null) {
                return Reply.notFound("topic not found");
            }
            if (add && !subscribed.contains(id)) {
                subscribed.add(id);
                topic.favouriteCount++;
            } else if (!add && subscribed.remove(Long.valueOf(id))) {
                topic.favouriteCount = Math.max(0, topic.favouriteCount - 1);
            }
        }
        return Reply.ok();
    }

    static JsonObject topicJson(Req req, State.Topic topic) {
        State st = req.state();
        JsonObject o = new JsonObject();
        o.addProperty("id", topic.id);
        o.addProperty("title", topic.title);
        o.addProperty("description", topic.description);
        o.addProperty("cover_image_url", req.url(topic.cover));
        o.addProperty("vertical_image_url", req.url(topic.verticalCover));
        o.addProperty("first_comic", topic.comics.isEmpty() ? 0 : topic.comics.get(0).id);
        o.addProperty("author_info", topic.author);
        o.addProperty("update_status", topic.finished ? "已完结" : "连载中");
        if (!topic.finished) {
            o.addProperty("update_day", topic.updateDay);
        }
        o.addProperty("favourite_count", topic.favouriteCount);
        o.addProperty("favourite", st.isSubscribed(req.user(), topic.id));
        o.addProperty("comic_count", topic.comics.size());
        o.addProperty("popularity", topic.popularity);
        // Every seeded topic is the app's own ("自有"), so it may be downloaded.
        o.addProperty("source", "自有");
        JsonArray tags = new JsonArray();
        for (String tag : topic.tags) {
            tags.add(tag);
        }
        o.add("tags", tags);
        return o;
    }

    static JsonObject comicJson(Req req, State.Topic topic, State.Comic comic) {
        State st = req.state();
        boolean canView = st.canRead(req.user(), comic);
        JsonObject o = new JsonObject();
        o.addProperty("id", comic.id);
        o.addProperty("title", comic.title);
        o.addProperty("topic_id", topic.id);
        o.addProperty("cover_image_url", req.url(comic.cover));
        o.addProperty("created_at", comic.createdAt);
        o.addProperty("can_view", canView);
        o.addProperty("is_free", comic.price <= 0);
        o.addProperty("likes_count", comic.likeCount);
        o.addProperty("is_liked", SocialEndpoints.isLiked(st, req.user(), "comic", comic.id));
        o.addProperty("comments_count", SocialEndpoints.commentCount(st, comic.id));
        o.addProperty("comic_type", 0);
        o.addProperty("trial_read_count", canView ? 0 : Math.min(comic.trialPages, comic.images.size()));
        return o;
    }

    private static JsonArray readRecords(State st, State.User user, State.Topic topic) {
        JsonArray records = new JsonArray();
        if (user == null) {
            return records;
        }
        for (State.ReadEntry entry : st.readHistoryOf(user.id)) {
            if (entry.topicId == topic.id) {
                JsonObject r = new JsonObject();
                r.addProperty("id", entry.comicId);
                r.addProperty("has_read", true);
                records.add(r);
            }
        }
        return records;
    }

    private static JsonArray recommends(Req req, State.Topic topic) {
        JsonArray list = new JsonArray();
        for (State.Topic other : req.state().topics) {
            if (other.id != topic.id) {
                list.add(topicJson(req, other));
            }
        }
        return list;
    }
}
