package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The home tabs: the recommended feed and its "more" lists, the daily update schedule,
 * upcoming chapters, interest labels, categories with filters, and the "My comics" lists
 * (subscriptions, recently read, purchased) plus the balance on the "Me" page.
 *
 * <p>Paging is by offset: {@code since} is the index of the first item, and the answer's
 * {@code since} is the next offset, or -1 when nothing is left. The interest labels a user chose are kept in {@code State.config} under
 * {@code interest_labels.<uid>} ({@code interest_labels.0} when logged out); topics carrying a
 * chosen label are listed first in the feed.
 */
public class HomeEndpoints implements Endpoints {

    /** Path of every second-level ("more") list; {@code type} picks the list. */
    static final String LIST_PATH = "comic/v2/discovery/list";
    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    public void register(StubServer s) {
        // ---- home feed, two pages of modules
        s.get("comic/v2/discovery/home", req -> {
            int page = req.intParam("page_num", 1);
            JsonArray modules = new JsonArray();
            List<State.Topic> byLabels = byLabels(req);
            if (page <= 1) {
                JsonObject banner = module(1, 0, "Banner", null);
                JsonArray banners = new JsonArray();
                for (State.Topic t : first(byPopularity(req.state()), 3)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", t.id);
                    b.addProperty("action_type", 3);
                    b.addProperty("target_id", t.id);
                    b.addProperty("target_title", t.title);
                    b.addProperty("pic", req.url(t.cover));
                    banners.add(b);
                }
                banner.add("banners", banners);
                modules.add(banner);
                JsonObject quadruple = module(2, 0, "Shortcuts", null);
                JsonArray entries = new JsonArray();
                entries.add(listBanner(req, "hot", "Hot"));
                entries.add(listBanner(req, "new", "New"));
                entries.add(listBanner(req, "finished", "Finished"));
                entries.add(listBanner(req, "free", "Free"));
                quadruple.add("banners", entries);
                modules.add(quadruple);
                modules.add(dailyModule(req));
                modules.add(topicModule(req, 4, 6, "For you", "Picked from your labels", "labels", byLabels, 3));
                modules.add(topicModule(req, 5, 6, "Hot", "Most read", "hot", byPopularity(req.state()), 6));
            } else if (page == 2) {
                modules.add(topicModule(req, 7, 6, "New", "Recently started", "new", byNewest(req.state().topics), 2));
                modules.add(topicModule(req, 8, 6, "Everyone reads", "Popular picks", "labels", byLabels, 4));
            }
            JsonObject data = new JsonObject();
            data.addProperty("server_time", System.currentTimeMillis());
            data.add("info_list", modules);
            data.addProperty("since", page >= 2 ? -1 : page + 1);
            return Reply.ok(data);
        });

        // ---- a module's "more" list
        s.get(LIST_PATH, req -> {
            List<State.Topic> topics = listOf(req, req.param("type", "hot"));
            return Reply.ok(page(req, topics, "count", 20));
        });
        // The shortcuts' pages (H5, Router action 4): the topics of their list, titled after it.
        s.get("h5/page/list/{type}", req -> {
            String type = req.param("type", "hot").replace(".html", "");
            StringBuilder html = new StringBuilder("<html><head><title>")
                    .append(Character.toUpperCase(type.charAt(0))).append(type.substring(1))
                    .append("</title></head><body><ul>");
            for (State.Topic t : listOf(req, type)) {
                html.append("<li>").append(t.title).append("</li>");
            }
            html.append("</ul></body></html>");
            return Reply.raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.get("comic/topic/is_favourite", req -> {
            JsonArray list = new JsonArray();
            for (long id : ids(req.param("topic_ids"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("favourite", req.state().isSubscribed(req.user(), id));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("topics", list);
            return Reply.ok(data);
        });

        // ---- the topics updated on a day (weekly schedule, or a chapter published that day)
        s.get("comic/topic/update_schedule", req -> {
            List<State.Topic> topics = updatedOn(req.state(), req.longParam("timestamp", System.currentTimeMillis()));
            JsonObject data = page(req, topics, "count", 20);
            data.addProperty("total", topics.size());
            return Reply.ok(data);
        });
        s.get("comic/discovery/daily/list", req -> {
            List<State.Topic> topics = updatedOn(req.state(), req.longParam("timestamp", System.currentTimeMillis()));
            return Reply.ok(page(req, topics, "count", 30));
        });

        // ---- upcoming chapters of the next seven days
        s.get("comic/topic/get_prediction", req -> {
            State st = req.state();
            JsonArray predictions = new JsonArray();
            Calendar day = startOfDay(System.currentTimeMillis());
            for (int i = 1; i <= 7; i++) {
                day.add(Calendar.DAY_OF_YEAR, 1);
                String weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
                JsonArray topics = new JsonArray();
                for (State.Topic t : st.topics) {
                    if (!t.finished && weekDay.equals(t.updateDay)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", t.id);
                        o.addProperty("title", t.title);
                        o.addProperty("vertical_image_url", req.url(t.verticalCover));
                        o.addProperty("spoiler_description", t.description);
                        o.addProperty("spoiler_comic_title", "Chapter " + (t.comics.size() + 1));
                        o.addProperty("spoiler_update_time", weekDay);
                        o.addProperty("favourite", st.isSubscribed(req.user(), t.id));
                        topics.add(o);
                    }
                }
                if (topics.size() > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("date", day.getTimeInMillis());
                    item.addProperty("prediction_type", 1);
                    item.add("prediction_topics", topics);
                    predictions.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("predictions", predictions);
            data.addProperty("since", -1);
            data.addProperty("system_time", System.currentTimeMillis());
            return Reply.ok(data);
        });

        // ---- interest labels
        s.get("comic/open_screen/interest_label_list/v2", req -> {
            State st = req.state();
            List<String> selected = labelsOf(req);
            JsonArray male = new JsonArray();
            JsonArray female = new JsonArray();
            JsonArray candidates = new JsonArray();
            for (State.Tag tag : st.tags) {
                JsonObject o = new JsonObject();
                o.addProperty("tag", tag.title);
                o.addProperty("image_url", req.url(tag.image));
                if (tag.gender != 2) {
                    male.add(o);
                }
                if (tag.gender != 1) {
                    female.add(o);
                }
                if (!selected.contains(tag.title)) {
                    candidates.add(tag.title);
                }
            }
            JsonArray selectedJson = new JsonArray();
            for (String label : selected) {
                selectedJson.add(label);
            }
            JsonObject data = new JsonObject();
            data.add("male_tags", male);
            data.add("female_tags", female);
            data.add("selected_tags", selectedJson);
            data.add("candidate_tags", candidates);
            return Reply.ok(data);
        });
        s.post("comic/open_screen/select_interest", req -> {
            String tags = req.param("tags", "");
            List<String> labels = new ArrayList<>();
            for (String part : tags.split(",")) {
                if (!part.trim().isEmpty() && !labels.contains(part.trim())) {
                    labels.add(part.trim());
                }
            }
            req.state().config.put(labelKey(req), String.join(",", labels));
            req.state().config.put("interest_gender." + (req.user() == null ? 0 : req.user().id), req.param("gender", ""));
            return Reply.ok();
        });

        // ---- categories with filters
        s.get("comic/topic/tag_list", req -> {
            JsonArray tags = new JsonArray();
            for (State.Category c : req.state().categories) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("title", c.title);
                tags.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("tags", tags);
            return Reply.ok(data);
        });
        s.get("search/v1/list", req -> {
            State st = req.state();
            long tag = req.longParam("tag", 0);
            int update = req.intParam("update", 0);
            int fee = req.intParam("fee", 0);
            int sort = req.intParam("sort", 1);
            List<State.Topic> topics = new ArrayList<>();
            for (State.Topic t : st.topics) {
                boolean paid = false;
                for (State.Comic c : t.comics) {
                    paid |= c.price > 0;
                }
                if ((tag == 0 || t.categoryIds.contains(tag))
                        && (update == 0 || (update == 2) == t.finished)
                        && (fee == 0 || (fee == 2) == paid)) {
                    topics.add(t);
                }
            }
            if (sort == 2) {
                topics = byNewest(topics);
            } else if (sort == 3) {
                Collections.sort(topics, (a, b) -> Long.compare(latestTime(b), latestTime(a)));
            } else {
                topics = byPopularity(topics);
            }
            int since = Math.max(0, req.intParam("since", 0));
            int size = Math.max(1, req.intParam("size", 21));
            JsonArray list = new JsonArray();
            for (int i = since; i < Math.min(topics.size(), since + size); i++) {
                State.Topic t = topics.get(i);
                JsonObject o = ReadingEndpoints.topicJson(req, t);
                o.addProperty("topic_id", t.id);
                o.addProperty("sub_title", sort == 1 ? String.valueOf(t.popularity) : latestTitle(t));
                o.add("latest_comic_info", latestJson(t));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("topics", list);
            data.addProperty("since", since + size < topics.size() ? since + size : -1);
            return Reply.ok(data);
        });

        // ---- subscriptions
        s.get("comic/favourite/topic/list", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            State st = req.state();
            List<State.Topic> topics = new ArrayList<>();
            List<Long> subscribed = new ArrayList<>(st.subscriptionsOf(user.id));
            // The newest subscription first.
            Collections.reverse(subscribed);
            for (long id : subscribed) {
                State.Topic t = st.topic(id);
                if (t != null) {
                    topics.add(t);
                }
            }
            return Reply.ok(page(req, topics, "count", 21));
        });

        // ---- recently read (the ids come from the local history; works logged out)
        s.get("comic/topic/recently_read", req -> {
            State st = req.state();
            State.User user = req.user();
            JsonArray list = new JsonArray();
            for (long id : ids(req.param("topic_ids"))) {
                State.Topic t = st.topic(id);
                if (t == null) {
                    continue;
                }
                JsonObject o = topicJson(req, t);
                int read = 0;
                long lastComic = t.comics.isEmpty() ? 0 : t.comics.get(0).id;
                long lastTime = 0;
                if (user != null) {
                    for (State.ReadEntry e : st.readHistoryOf(user.id)) {
                        if (e.topicId == t.id) {
                            read++;
                            if (e.readTime >= lastTime) {
                                lastTime = e.readTime;
                                lastComic = e.comicId;
                            }
                        }
                    }
                }
                State.Comic continueComic = st.comic(lastComic);
                o.addProperty("read_comic_count", read);
                o.addProperty("total_comic_count", t.comics.size());
                o.addProperty("last_read_time", lastTime);
                o.addProperty("continue_read_comic", lastComic);
                o.addProperty("continueReadComicTitle", continueComic == null ? "" : continueComic.title);
                o.addProperty("show_continue_read_button", lastComic > 0);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("topics", list);
            return Reply.ok(data);
        });

        // ---- topics with bought chapters
        s.get("comic/topic/purchased_list", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            State st = req.state();
            List<Long> bought = st.purchasesOf(user.id);
            List<State.Topic> topics = new ArrayList<>();
            for (long comicId : bought) {
                State.Topic t = st.topicOfComic(comicId);
                if (t != null && !topics.contains(t)) {
                    topics.add(t);
                }
            }
            JsonObject data = page(req, topics, "count", 10);
            for (com.google.gson.JsonElement e : data.getAsJsonArray("topics")) {
                JsonObject o = e.getAsJsonObject();
                State.Topic t = st.topic(o.get("id").getAsLong());
                int paid = 0;
                long continueComic = 0;
                for (State.Comic c : t.comics) {
                    if (bought.contains(c.id)) {
                        paid++;
                        continueComic = c.id;
                    }
                }
                o.addProperty("paid_count", paid);
                o.addProperty("paid_comic_count", paid);
                o.addProperty("continue_read_comic", continueComic);
            }
            return Reply.ok(data);
        });

        // ---- the "Me" page balances (diamonds paid, coins given)
        s.get("pay/account/balance", req -> {
            State.User user = req.user();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("amount", user.diamonds);
            data.addProperty("activity_amount", user.coins);
            data.addProperty("status", req.state().frozenAccounts.contains(user.id) ? 1 : 0);
            return Reply.ok(data);
        });
        // Topics offered in the expiring-coins popup: the most read ones the user has not bought.
        s.get("comic/topic/rec_list", req -> {
            State st = req.state();
            State.User user = req.user();
            List<State.Topic> topics = new ArrayList<>();
            for (State.Topic t : byPopularity(st)) {
                boolean bought = false;
                for (State.Comic c : t.comics) {
                    bought |= user != null && st.purchasesOf(user.id).contains(c.id);
                }
                if (!bought) {
                    topics.add(t);
                }
            }
            JsonArray list = new JsonArray();
            for (State.Topic t : first(topics, 6)) {
                list.add(topicJson(req, t));
            }
            JsonObject data = new JsonObject();
            data.add("topics", list);
            return Reply.ok(data);
        });
    }

    // ---- modules

    private static JsonObject module(int itemType, int actionType, String title, String actionUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("item_type", itemType);
        m.addProperty("action_type", actionType);
        m.addProperty("title", title);
        if (actionUrl != null) {
            m.addProperty("action_url", actionUrl);
        }
        return m;
    }

    private static JsonObject topicModule(Req req, int itemType, int actionType, String title, String subTitle,
                                          String listType, List<State.Topic> topics, int count) {
        JsonObject m = module(itemType, actionType, title, LIST_PATH + "?type=" + listType);
        m.addProperty("sub_title", subTitle);
        JsonArray list = new JsonArray();
        for (State.Topic t : first(topics, count)) {
            list.add(topicJson(req, t));
        }
        m.add("topics", list);
        return m;
    }

    /** A shortcut of the 4-icon module: opens the H5 page of the list of that type (Router action 4). */
    private static JsonObject listBanner(Req req, String type, String title) {
        JsonObject b = new JsonObject();
        b.addProperty("action_type", 4);
        b.addProperty("target_title", title);
        b.addProperty("target_web_url", req.url("h5/page/list/" + type + ".html"));
        b.addProperty("pic", req.url("img/shortcut/" + type + ".png"));
        return b;
    }

    private static JsonObject dailyModule(Req req) {
        State st = req.state();
        // The app puts the date ("12/13") straight before this title.
        JsonObject m = module(3, 7, " Daily updates", LIST_PATH + "?type=daily");
        Calendar day = startOfDay(System.currentTimeMillis());
        String[] keys = {"today", "yesterday", "day_before_yesterday"};
        for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_YEAR, -1)) {
            List<State.Topic> topics = updatedOn(st, day.getTimeInMillis());
            JsonArray list = new JsonArray();
            for (State.Topic t : first(topics, 6)) {
                list.add(topicJson(req, t));
            }
            m.add(keys[i] + "_topics", list);
            m.addProperty("is_" + keys[i] + "_more", topics.size() > 6);
        }
        return m;
    }

    // ---- lists

    private static List<State.Topic> listOf(Req req, String type) {
        State st = req.state();
        switch (type) {
            case "new":
                return byNewest(st.topics);
            case "labels":
                return byLabels(req);
            case "daily":
                return updatedOn(st, System.currentTimeMillis());
            case "finished":
            case "free": {
                List<State.Topic> out = new ArrayList<>();
                for (State.Topic t : byPopularity(st)) {
                    boolean paid = false;
                    for (State.Comic c : t.comics) {
                        paid |= c.price > 0;
                    }
                    if ("finished".equals(type) ? t.finished : !paid) {
                        out.add(t);
                    }
                }
                return out;
            }
            default:
                return byPopularity(st);
        }
    }

    /** Topics from {@code since} (an offset), {@code count} of them; the next offset or -1 at the end. */
    private static JsonObject page(Req req, List<State.Topic> topics, String countParam, int defaultCount) {
        int since = Math.max(0, req.intParam("since", 0));
        int count = Math.max(1, req.intParam(countParam, defaultCount));
        JsonArray list = new JsonArray();
        for (int i = since; i < Math.min(topics.size(), since + count); i++) {
            list.add(topicJson(req, topics.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("topics", list);
        data.addProperty("since", since + count < topics.size() ? since + count : -1);
        return data;
    }

    /** A topic with its latest chapter and whether that chapter is still unread by the user. */
    static JsonObject topicJson(Req req, State.Topic t) {
        JsonObject o = ReadingEndpoints.topicJson(req, t);
        o.add("latest_comic_info", latestJson(t));
        State.User user = req.user();
        boolean unread = false;
        if (user != null && !t.comics.isEmpty()) {
            long latest = t.comics.get(t.comics.size() - 1).id;
            unread = true;
            for (State.ReadEntry e : req.state().readHistoryOf(user.id)) {
                if (e.comicId == latest) {
                    unread = false;
                }
            }
            unread &= req.state().isSubscribed(user, t.id);
        }
        o.addProperty("show_new", unread);
        o.addProperty("data_recommend_reason", String.join(" · ", t.tags));
        return o;
    }

    private static JsonObject latestJson(State.Topic t) {
        if (t.comics.isEmpty()) {
            return null;
        }
        State.Comic c = t.comics.get(t.comics.size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("comic_id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("created", c.createdAt);
        o.addProperty("published_at", c.createdAt);
        return o;
    }

    private static String latestTitle(State.Topic t) {
        return t.comics.isEmpty() ? "" : t.comics.get(t.comics.size() - 1).title;
    }

    private static long latestTime(State.Topic t) {
        long latest = t.createdAt;
        for (State.Comic c : t.comics) {
            latest = Math.max(latest, c.createdAt);
        }
        return latest;
    }

    private static List<State.Topic> byPopularity(State st) {
        return byPopularity(st.topics);
    }

    private static List<State.Topic> byPopularity(List<State.Topic> topics) {
        List<State.Topic> out = new ArrayList<>(topics);
        Collections.sort(out, (a, b) -> Long.compare(b.popularity, a.popularity));
        return out;
    }

    private static List<State.Topic> byNewest(List<State.Topic> topics) {
        List<State.Topic> out = new ArrayList<>(topics);
        Collections.sort(out, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        return out;
    }

    /** Topics carrying one of the chosen labels first (more matches first), then by popularity. */
    private static List<State.Topic> byLabels(Req req) {
        final List<String> labels = labelsOf(req);
        List<State.Topic> out = byPopularity(req.state());
        Collections.sort(out, new Comparator<State.Topic>() {
            @Override
            public int compare(State.Topic a, State.Topic b) {
                return Integer.compare(matches(b, labels), matches(a, labels));
            }
        });
        return out;
    }

    private static int matches(State.Topic t, List<String> labels) {
        int n = 0;
        for (String tag : t.tags) {
            for (String label : labels) {
                if (label.equalsIgnoreCase(tag)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static List<State.Topic> updatedOn(State st, long timestamp) {
        Calendar day = startOfDay(timestamp);
        long start = day.getTimeInMillis();
        String weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
        // The next midnight: a day of a clock change has 23 or 25 hours.
        day.add(Calendar.DAY_OF_YEAR, 1);
        long end = day.getTimeInMillis();
        List<State.Topic> out = new ArrayList<>();
        for (State.Topic t : st.topics) {
            boolean published = false;
            for (State.Comic c : t.comics) {
                published |= c.createdAt >= start && c.createdAt < end;
            }
            if (published || (!t.finished && weekDay.equals(t.updateDay))) {
                out.add(t);
            }
        }
        return out;
    }

    private static Calendar startOfDay(long timestamp) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeInMillis(timestamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    // ---- labels and helpers

    private static String labelKey(Req req) {
        State.User user = req.user();
        return "interest_labels." + (user == null ? 0 : user.id);
    }

    static List<String> labelsOf(Req req) {
        List<String> labels = new ArrayList<>();
        String stored = req.state().config.get(labelKey(req));
        if (stored != null) {
            for (String part : stored.split(",")) {
                if (!part.trim().isEmpty()) {
                    labels.add(part.trim());
                }
            }
        }
        return labels;
    }

    private static List<State.Topic> first(List<State.Topic> topics, int n) {
        return topics.subList(0, Math.min(n, topics.size()));
    }

    private static List<Long> ids(String joined) {
        List<Long> ids = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                try {
                    ids.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // a malformed id is skipped
                }
            }
        }
        return ids;
    }
}
