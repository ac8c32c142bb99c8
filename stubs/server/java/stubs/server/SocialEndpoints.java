package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Comments and likes, the comment and like pages of "my messages" with their unread
 * counts, the system notifications (from State.notifications), the push switches,
 * the update reminder of subscribed comics, and search: hot words, suggestions, results, recommendations and result clicks.
 * Comments are stored per target with author, time and likes; "hot" orders by likes; a reply
 * belongs to the floor of the comment it answers; only the author deletes a comment; a like counts
 * once per user. A reply or like by another user is unread for the user it concerns until that
 * user opens the page that lists it.
 */
public class SocialEndpoints implements Endpoints {

    static final int HOT_WORD_BATCH = 10;

    /** The social part of a State, kept beside it. */
    static class Social {
        final List<CommentRec> comments = new ArrayList<>();
        /** "type:id" -> ids of the users who like it. */
        final Map<String, Set<Long>> likes = new LinkedHashMap<>();
        /** "type:id:uid" -> time the like was given. */
        final Map<String, Long> likeTimes = new LinkedHashMap<>();
        final Map<Long, Map<String, Boolean>> switches = new LinkedHashMap<>();
        final Map<Long, Long> repliesReadAt = new LinkedHashMap<>();
        final Map<Long, Long> likesReadAt = new LinkedHashMap<>();
        /** Topic id -> clicks on it in search results (search/app/dot). */
        final Map<Long, Integer> searchClicks = new LinkedHashMap<>();
    }

    static final int SEARCH_PAGE = 20;

    static class CommentRec {
        long id;
        long userId;
        /** The chapter the floor belongs to. */
        long comicId;
        /** The floor's root comment, or 0 for a root itself. */
        long rootId;
        long repliedCommentId;
        long repliedUserId;
        String content;
        long createdAt;
    }

    private static final Map<State, Social> SOCIAL = Collections.synchronizedMap(new WeakHashMap<State, Social>());

    static Social social(State st) {
        synchronized (SOCIAL) {
            Social s = SOCIAL.get(st);
            if (s == null) {
                s = new Social();
                SOCIAL.put(st, s);
            }
            return s;
        }
    }

    @Override
    public void register(StubServer s) {
        s.get("ugc/comment/list", req -> {
            Social so = social(req.state());
            long comicId = req.longParam("target_id", 0);
            List<CommentRec> roots = new ArrayList<>();
            for (CommentRec c : so.comments) {
                if (c.rootId == 0 && c.comicId == comicId) {
                    roots.add(c);
                }
            }
            Collections.sort(roots, (a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id));
            int offset = (int) Math.max(0, req.longParam("offset", 0));
            int limit = Math.max(1, req.intParam("limit", 20));
            JsonArray floors = new JsonArray();
            for (int i = offset; i < Math.min(roots.size(), offset + limit); i++) {
                floors.add(floor(req, so, roots.get(i), 0, 3));
            }
            JsonObject data = new JsonObject();
            data.add("comment_floors", floors);
            data.addProperty("since", offset + limit < roots.size() ? offset + limit : -1);
            data.addProperty("total", roots.size());
            return Reply.ok(data);
        });
        s.get("ugc/comment/hot_comments", req -> {
            Social so = social(req.state());
            long comicId = req.longParam("target_id", 0);
            List<CommentRec> roots = new ArrayList<>();
            for (CommentRec c : so.comments) {
                if (c.rootId == 0 && c.comicId == comicId && likeCount(so, "comment", c.id) > 0) {
                    roots.add(c);
                }
            }
            Collections.sort(roots, (a, b) -> Long.compare(likeCount(so, "comment", b.id), likeCount(so, "comment", a.id)));
            JsonArray floors = new JsonArray();
            for (int i = 0; i < Math.min(3, roots.size()); i++) {
                floors.add(floor(req, so, roots.get(i), 0, 3));
            }
            JsonObject data = new JsonObject();
            data.add("comment_floors", floors);
            return Reply.ok(data);
        });
        s.get("ugc/comment/floor_detail", req -> {
            Social so = social(req.state());
            CommentRec c = find(so, req.longParam("comment_id", 0));
            if (c == null) {
                return Reply.notFound("comment not found");
            }
            CommentRec root = c.rootId == 0 ? c : find(so, c.rootId);
            if (root == null) {
                return Reply.notFound("comment not found");
            }
            int since = (int) Math.max(0, req.longParam("since", 0));
            int limit = Math.max(1, req.intParam("limit", 20));
            int total = children(so, root.id).size();
            JsonObject data = new JsonObject();
            data.add("comment_floors", floor(req, so, root, since, limit));
            data.addProperty("up_since", 0);
            data.addProperty("down_since", since + limit < total ? since + limit : -1);
            return Reply.ok(data);
        });
        s.post("ugc/comment/add", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.badParam("content");
            }
            Social so = social(req.state());
            CommentRec c = new CommentRec();
            long targetId = req.longParam("target_id", 0);
            if ("comment".equals(req.param("target_type"))) {
                CommentRec target = find(so, targetId);
                if (target == null) {
                    return Reply.notFound("comment not found");
                }
                c.rootId = target.rootId == 0 ? target.id : target.rootId;
                c.comicId = target.comicId;
                c.repliedCommentId = target.id;
                c.repliedUserId = target.userId;
            } else {
                if (req.state().comic(targetId) == null) {
                    return Reply.notFound("comic not found");
                }
                c.comicId = targetId;
            }
            c.id = req.state().newId();
            c.userId = u.id;
            c.content = content;
            c.createdAt = System.currentTimeMillis();
            so.comments.add(c);
            JsonObject data = new JsonObject();
            data.add("comment", comment(req, so, c));
            return Reply.ok(data);
        });
        s.post("ugc/comment/delete", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Social so = social(req.state());
            CommentRec c = find(so, req.longParam("comment_id", 0));
            if (c == null) {
                return Reply.notFound("comment not found");
            }
            if (c.userId != u.id) {
                return Reply.error(403, "only the author can delete a comment");
            }
            List<CommentRec> gone = new ArrayList<>();
            for (CommentRec other : so.comments) {
                if (other == c || (c.rootId == 0 && other.rootId == c.id)) {
                    gone.add(other);
                }
            }
            so.comments.removeAll(gone);
            return Reply.ok();
        });
        s.post("ugc/{type}/complain", req -> {
            if (req.user() == null) {
                return Reply.notLoggedIn();
            }
            return Reply.ok();
        });
        s.post("ugc/like/add", req -> like(req, true));
        s.post("ugc/like/delete", req -> like(req, false));
        s.get("ugc/comment/replies", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Social so = social(req.state());
            List<CommentRec> list = new ArrayList<>();
            for (CommentRec c : so.comments) {
                if (c.repliedUserId == u.id && c.userId != u.id) {
                    list.add(c);
                }
            }
            so.repliesReadAt.put(u.id, System.currentTimeMillis());
            return Reply.ok(myComments(req, so, list));
        });
        s.get("ugc/comment/me", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Social so = social(req.state());
            List<CommentRec> list = new ArrayList<>();
            for (CommentRec c : so.comments) {
                if (c.userId == u.id) {
                    list.add(c);
                }
            }
            return Reply.ok(myComments(req, so, list));
        });
        s.get("ugc/like/receive", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Social so = social(req.state());
            JsonArray targets = new JsonArray();
            int total = 0;
            for (int i = so.comments.size() - 1; i >= 0; i--) {
                CommentRec c = so.comments.get(i);
                Set<Long> users = so.likes.get("comment:" + c.id);
                if (c.userId != u.id || users == null || users.isEmpty()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                JsonArray likers = new JsonArray();
                for (Long id : users) {
                    likers.add(user(req.state().user(id), id));
                }
                item.add("users", likers);
                JsonObject lc = new JsonObject();
                lc.addProperty("id", String.valueOf(c.id));
                lc.addProperty("content", c.content);
                lc.addProperty("likes_count", users.size());
                lc.addProperty("target_id", c.comicId);
                lc.add("target_comic", targetComic(req.state(), c.comicId));
                item.add("comment", lc);
                targets.add(item);
                total += users.size();
            }
            so.likesReadAt.put(u.id, System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.add("target_list", targets);
            data.addProperty("since", -1);
            data.addProperty("total_like_count", total);
            return Reply.ok(data);
        });
        s.get("message/unread", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Social so = social(req.state());
            long repliesRead = so.repliesReadAt.containsKey(u.id) ? so.repliesReadAt.get(u.id) : 0;
            long likesRead = so.likesReadAt.containsKey(u.id) ? so.likesReadAt.get(u.id) : 0;
            int replies = 0;
            for (CommentRec c : so.comments) {
                if (c.repliedUserId == u.id && c.userId != u.id && c.createdAt > repliesRead) {
                    replies++;
                }
            }
            int likes = 0;
            for (Map.Entry<String, Long> e : so.likeTimes.entrySet()) {
                String[] key = e.getKey().split(":");
                if (!"comment".equals(key[0]) || Long.parseLong(key[2]) == u.id || e.getValue() <= likesRead) {
                    continue;
                }
                CommentRec c = find(so, Long.parseLong(key[1]));
                if (c != null && c.userId == u.id) {
                    likes++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("comment_unread_count", replies);
            data.addProperty("like_unread_count", likes);
            data.addProperty("message_unread_count", unreadNotifications(req, u));
            return Reply.ok(data);
        });
        s.get("comic/favourite/get_update_remind", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            // a subscribed topic whose newest chapter the user has not read yet
            State st = req.state();
            int updated = 0;
            for (Long topicId : st.subscriptionsOf(u.id)) {
                State.Topic t = st.topic(topicId);
                if (t == null || t.comics.isEmpty()) {
                    continue;
                }
                long latest = t.comics.get(t.comics.size() - 1).id;
                boolean read = false;
                for (State.ReadEntry e : st.readHistoryOf(u.id)) {
                    read |= e.comicId == latest;
                }
                if (!read) {
                    updated++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_update", updated > 0);
            data.addProperty("remind_text", updated > 0 ? updated + " subscribed comics updated" : "");
            return Reply.ok(data);
        });
        s.get("app/switch/get", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Map<String, Boolean> sw = switches(req.state(), u.id);
            JsonObject data = new JsonObject();
            data.addProperty("update_remind", sw.get("update_remind"));
            data.addProperty("reply_remind", sw.get("reply_remind"));
            return Reply.ok(data);
        });
        s.post("app/switch/update", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            JsonElement config;
            try {
                config = new JsonParser().parse(req.param("switch_config", ""));
            } catch (RuntimeException e) {
                return Reply.badParam("switch_config");
            }
            if (config == null || !config.isJsonObject()) {
                return Reply.badParam("switch_config");
            }
            Map<String, Boolean> sw = switches(req.state(), u.id);
            for (Map.Entry<String, JsonElement> e : config.getAsJsonObject().entrySet()) {
                if (sw.containsKey(e.getKey())) {
                    sw.put(e.getKey(), e.getValue().getAsBoolean());
                }
            }
            return Reply.ok();
        });
        s.get("search/app/hot_word", req -> {
            List<State.Topic> topics = new ArrayList<>(req.state().topics);
            Collections.sort(topics, (a, b) -> Long.compare(b.popularity, a.popularity));
            int size = Math.max(1, req.intParam("size", HOT_WORD_BATCH));
            int since = Math.max(0, req.intParam("since", 0));
            if (since >= topics.size()) {
                since = 0;
            }
            JsonArray words = new JsonArray();
            for (int i = since; i < Math.min(topics.size(), since + size); i++) {
                JsonObject w = new JsonObject();
                w.addProperty("topic_name", topics.get(i).title);
                w.addProperty("topic_id", topics.get(i).id);
                words.add(w);
            }
            JsonObject data = new JsonObject();
            data.add("hot_words", words);
            // the next batch, or back to the first one after the last
            data.addProperty("since", since + size < topics.size() ? since + size : -1);
            return Reply.ok(data);
        });
        s.get("search/v1/prompt", req -> {
            String q = req.param("q", "").trim().toLowerCase();
            JsonArray list = new JsonArray();
            if (!q.isEmpty()) {
                for (State.Topic t : req.state().topics) {
                    if (matches(t, q)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("topic_id", t.id);
                        o.addProperty("title", t.title);
                        list.add(o);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("hits", list);
            return Reply.ok(data);
        });
        s.get("search/v1/multi", req -> {
            State st = req.state();
            String q = req.param("q", "").trim().toLowerCase();
            int since = Math.max(0, req.intParam("since", 0));
            List<State.Topic> found = new ArrayList<>();
            if (!q.isEmpty()) {
                for (State.Topic t : st.topics) {
                    if (matches(t, q)) {
                        found.add(t);
                    }
                }
            }
            // an exact title first, then by popularity
            Collections.sort(found, (a, b) -> {
                boolean ea = a.title != null && a.title.toLowerCase().equals(q);
                boolean eb = b.title != null && b.title.toLowerCase().equals(q);
                return ea != eb ? (ea ? -1 : 1) : Long.compare(b.popularity, a.popularity);
            });
            JsonArray topics = new JsonArray();
            for (int i = since; i < Math.min(found.size(), since + SEARCH_PAGE); i++) {
                State.Topic t = found.get(i);
                JsonObject o = searchComic(req, t);
                if (t.title != null && t.title.toLowerCase().equals(q)) {
                    // the exact hit is shown as a card with its latest chapters
                    o.addProperty("topic_card_show", true);
                    JsonArray latest = new JsonArray();
                    for (int c = t.comics.size() - 1; c >= Math.max(0, t.comics.size() - 4); c--) {
                        latest.add(comicInfo(t.comics.get(c)));
                    }
                    o.add("latest_comic_infos", latest);
                }
                topics.add(o);
            }
            JsonObject topic = new JsonObject();
            topic.add("topics", topics);
            topic.addProperty("since", since + SEARCH_PAGE < found.size() ? since + SEARCH_PAGE : -1);
            JsonObject data = new JsonObject();
            data.addProperty("sequence", "topic,category");
            data.add("topic", topic);
            // the category module comes with the first page only
            if (since == 0 && !q.isEmpty()) {
                for (State.Category c : st.categories) {
                    if (c.title == null || !c.title.toLowerCase().contains(q)) {
                        continue;
                    }
                    List<State.Topic> inCategory = new ArrayList<>();
                    for (State.Topic t : st.topics) {
                        if (t.categoryIds.contains(c.id)) {
                            inCategory.add(t);
                        }
                    }
                    Collections.sort(inCategory, (a, b) -> Long.compare(b.popularity, a.popularity));
                    JsonArray hits = new JsonArray();
                    for (int i = 0; i < Math.min(3, inCategory.size()); i++) {
                        hits.add(searchComic(req, inCategory.get(i)));
                    }
                    JsonObject hitsObject = new JsonObject();
                    hitsObject.add("hits", hits);
                    JsonObject category = new JsonObject();
                    category.addProperty("id", c.id);
                    category.addProperty("title", c.title);
                    category.addProperty("title_show", c.title + " comics");
                    category.add("topic", hitsObject);
                    data.add("category", category);
                    break;
                }
            }
            return Reply.ok(data);
        });
        s.get("search/v1/recommend", req -> {
            List<State.Topic> topics = new ArrayList<>(req.state().topics);
            Collections.sort(topics, (a, b) -> Long.compare(b.popularity, a.popularity));
            int size = Math.max(1, req.intParam("size", 100));
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(size, topics.size()); i++) {
                list.add(searchComic(req, topics.get(i)));
            }
            JsonObject data = new JsonObject();
            data.add("topics", list);
            return Reply.ok(data);
        });
        s.post("search/app/dot", req -> {
            long topicId = req.longParam("topic_id", 0);
            if (req.state().topic(topicId) == null) {
                return Reply.notFound("topic not found");
            }
            Social so = social(req.state());
            Integer clicks = so.searchClicks.get(topicId);
            so.searchClicks.put(topicId, clicks == null ? 1 : clicks + 1);
            return Reply.ok();
        });
        s.get("message/all", req -> {
            State.User u = req.user();
            if (u == null) {
                return Reply.notLoggedIn();
            }
            State st = req.state();
            long startTime = req.longParam("start_time", 0);
            long since = req.longParam("since", 0);
            int limit = Math.max(1, req.intParam("limit", 20));
            List<State.Notification> list = notificationsOf(st, u, startTime);
            JsonArray messages = new JsonArray();
            long last = -1;
            int remaining = 0;
            for (State.Notification n : list) {
                if (since > 0 && n.id >= since) {
                    continue;
                }
                if (messages.size() < limit) {
                    messages.add(message(req, n));
                    last = n.id;
                } else {
                    remaining++;
                }
            }
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            // the id to page on from, -1 after the last page
            data.addProperty("since", remaining > 0 ? last : -1);
            data.addProperty("max_since", list.isEmpty() ? 0 : list.get(0).id);
            return Reply.ok(data);
        });
    }

    /** The user's notifications since the start time, the newest (highest id) first. */
    static List<State.Notification> notificationsOf(State st, State.User u, long startTime) {
        List<State.Notification> list = new ArrayList<>();
        for (State.Notification n : st.notifications) {
            if ((n.uid == 0 || n.uid == u.id) && n.notifyAt >= startTime) {
                list.add(n);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    /** Notifications newer than the max_since the app has seen. */
    static int unreadNotifications(Req req, State.User u) {
        long maxSince = req.longParam("max_since", 0);
        int count = 0;
        for (State.Notification n : notificationsOf(req.state(), u, req.longParam("start_time", 0))) {
            if (n.id > maxSince) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject message(Req req, State.Notification n) {
        State st = req.state();
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", n.title);
        o.addProperty("description", n.description);
        o.addProperty("notify_at", n.notifyAt);
        o.addProperty("message_source", n.source);
        JsonObject sender = new JsonObject();
        sender.addProperty("nickname", n.sender);
        sender.addProperty("avatar_url", req.url(n.senderAvatar));
        o.add("send_user", sender);
        if (n.actionType != 0) {
            JsonObject target = new JsonObject();
            target.addProperty("id", n.id);
            target.addProperty("action_type", n.actionType);
            target.addProperty("target_id", n.targetId);
            target.addProperty("target_title", n.targetTitle);
            target.addProperty("target_web_url", n.targetUrl);
            o.add("action_target", target);
        }
        if (!n.topicIds.isEmpty()) {
            JsonArray topics = new JsonArray();
            for (Long id : n.topicIds) {
                State.Topic t = st.topic(id);
                if (t != null) {
                    topics.add(ReadingEndpoints.topicJson(req, t));
                }
            }
            JsonObject param = new JsonObject();
            param.add("topics", topics);
            o.add("message_define_param", param);
        }
        return o;
    }

    /** A topic as a search result row (SearchComic). */
    static JsonObject searchComic(Req req, State.Topic t) {
        JsonObject o = ReadingEndpoints.topicJson(req, t);
        o.addProperty("topic_id", t.id);
        if (!t.comics.isEmpty()) {
            o.add("first_comic_info", comicInfo(t.comics.get(0)));
            o.add("latest_comic_info", comicInfo(t.comics.get(t.comics.size() - 1)));
        }
        return o;
    }

    static JsonObject comicInfo(State.Comic c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("comic_id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("published_at", c.createdAt);
        return o;
    }

    static boolean matches(State.Topic t, String q) {
        return (t.title != null && t.title.toLowerCase().contains(q))
                || (t.author != null && t.author.toLowerCase().contains(q));
    }

    private Reply like(Req req, boolean add) {
        State.User u = req.user();
        if (u == null) {
            return Reply.notLoggedIn();
        }
        Social so = social(req.state());
        String type = req.param("target_type", "comic");
        long id = req.longParam("target_id", 0);
        if ("comment".equals(type) ? find(so, id) == null : req.state().comic(id) == null) {
            return Reply.notFound(type + " not found");
        }
        String key = type + ":" + id;
        Set<Long> users = so.likes.get(key);
        if (users == null) {
            users = new HashSet<>();
            so.likes.put(key, users);
        }
        State.Comic comic = "comment".equals(type) ? null : req.state().comic(id);
        if (add) {
            if (users.add(u.id)) {
                so.likeTimes.put(key + ":" + u.id, System.currentTimeMillis());
                if (comic != null) {
                    comic.likeCount++;
                }
            }
        } else if (users.remove(u.id)) {
            so.likeTimes.remove(key + ":" + u.id);
            if (comic != null) {
                comic.likeCount--;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("like_count", comic != null ? comic.likeCount : likeCount(so, type, id));
        data.addProperty("liked", users.contains(u.id));
        return Reply.ok(data);
    }

    /** Whether the user likes the target ("comic" or "comment"). */
    public static boolean isLiked(State st, State.User u, String type, long id) {
        Set<Long> users = social(st).likes.get(type + ":" + id);
        return u != null && users != null && users.contains(u.id);
    }

    /** The number of comments (floors) on a chapter, as ugc/comment/list counts them. */
    public static int commentCount(State st, long comicId) {
        int count = 0;
        for (CommentRec c : social(st).comments) {
            if (c.comicId == comicId && c.rootId == 0) {
                count++;
            }
        }
        return count;
    }

    /** Adds a comment as the given user (for a test's data): on a chapter, or a reply when repliedCommentId is not 0. */
    public static long addComment(State st, long userId, long comicId, long repliedCommentId, String content) {
        Social so = social(st);
        CommentRec c = new CommentRec();
        CommentRec target = find(so, repliedCommentId);
        if (target != null) {
            c.rootId = target.rootId == 0 ? target.id : target.rootId;
            c.repliedCommentId = target.id;
            c.repliedUserId = target.userId;
            comicId = target.comicId;
        }
        c.id = st.newId();
        c.userId = userId;
        c.comicId = comicId;
        c.content = content;
        c.createdAt = System.currentTimeMillis();
        so.comments.add(c);
        return c.id;
    }

    /** Adds a like of the given user (for a test's data). */
    public static void addLike(State st, long userId, String type, long id) {
        Social so = social(st);
        String key = type + ":" + id;
        if (!so.likes.containsKey(key)) {
            so.likes.put(key, new HashSet<Long>());
        }
        if (so.likes.get(key).add(userId)) {
            so.likeTimes.put(key + ":" + userId, System.currentTimeMillis());
        }
    }

    /** The contents of a chapter's comments, replies included, oldest first. */
    public static List<String> commentContents(State st, long comicId) {
        List<String> list = new ArrayList<>();
        for (CommentRec c : social(st).comments) {
            if (c.comicId == comicId) {
                list.add(c.content);
            }
        }
        return list;
    }

    /** The users who like the target. */
    public static Set<Long> likers(State st, String type, long id) {
        Set<Long> users = social(st).likes.get(type + ":" + id);
        return users == null ? new HashSet<Long>() : new HashSet<>(users);
    }

    /** The likes that other users gave the user's comments. */
    static long likesReceived(State st, long uid) {
        Social so = social(st);
        long count = 0;
        for (CommentRec c : so.comments) {
            Set<Long> users = so.likes.get("comment:" + c.id);
            if (c.userId == uid && users != null) {
                count += users.contains(uid) ? users.size() - 1 : users.size();
            }
        }
        return count;
    }

    /** Clicks on each topic in search results. */
    public static Map<Long, Integer> searchClicks(State st) {
        return new LinkedHashMap<>(social(st).searchClicks);
    }

    /** The user's switches kept on the server. */
    public static Map<String, Boolean> switchesOf(State st, long uid) {
        return new LinkedHashMap<>(switches(st, uid));
    }

    static long likeCount(Social so, String type, long id) {
        Set<Long> users = so.likes.get(type + ":" + id);
        long count = users == null ? 0 : users.size();
        return count;
    }

    static CommentRec find(Social so, long id) {
        for (CommentRec c : so.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static List<CommentRec> children(Social so, long rootId) {
        List<CommentRec> list = new ArrayList<>();
        for (CommentRec c : so.comments) {
            if (c.rootId == rootId) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.createdAt, b.createdAt));
        return list;
    }

    static Map<String, Boolean> switches(State st, long uid) {
        Social so = social(st);
        Map<String, Boolean> sw = so.switches.get(uid);
        if (sw == null) {
            sw = new LinkedHashMap<>();
            sw.put("update_remind", true);
            sw.put("reply_remind", true);
            so.switches.put(uid, sw);
        }
        return sw;
    }

    private JsonObject floor(Req req, Social so, CommentRec root, int from, int limit) {
        List<CommentRec> kids = children(so, root.id);
        JsonArray children = new JsonArray();
        for (int i = from; i < Math.min(kids.size(), from + limit); i++) {
            children.add(comment(req, so, kids.get(i)));
        }
        JsonObject floor = new JsonObject();
        floor.add("root", comment(req, so, root));
        floor.add("children_comments", children);
        floor.addProperty("children_total", kids.size());
        floor.addProperty("show_more", kids.size() > from + limit);
        return floor;
    }

    private JsonObject comment(Req req, Social so, CommentRec c) {
        State st = req.state();
        State.User me = req.user();
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.content);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("created_at_info", new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(c.createdAt)));
        o.addProperty("comic_id", c.comicId);
        o.addProperty("target_id", c.comicId);
        o.addProperty("floor", c.rootId == 0 ? c.id : c.rootId);
        o.add("user", user(st.user(c.userId), c.userId));
        Set<Long> likers = so.likes.get("comment:" + c.id);
        o.addProperty("likes_count", likers == null ? 0 : likers.size());
        o.addProperty("likes_count_info", String.valueOf(likers == null ? 0 : likers.size()));
        o.addProperty("is_liked", me != null && likers != null && likers.contains(me.id));
        if (c.repliedCommentId != 0 && c.repliedCommentId != c.rootId) {
            o.addProperty("replied_comment_id", String.valueOf(c.repliedCommentId));
            o.addProperty("replied_user_id", c.repliedUserId);
            o.add("reply_user", user(st.user(c.repliedUserId), c.repliedUserId));
        }
        return o;
    }

    private JsonObject myComments(Req req, Social so, List<CommentRec> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        int since = (int) Math.max(0, req.longParam("since", 0));
        int limit = Math.max(1, req.intParam("limit", 20));
        JsonArray comments = new JsonArray();
        for (int i = since; i < Math.min(list.size(), since + limit); i++) {
            CommentRec c = list.get(i);
            JsonObject o = comment(req, so, c);
            o.add("target_comic", targetComic(req.state(), c.comicId));
            CommentRec target = find(so, c.repliedCommentId);
            if (target != null) {
                JsonObject t = new JsonObject();
                t.addProperty("id", target.id);
                t.addProperty("content", target.content);
                t.addProperty("is_deleted", false);
                o.add("target_comment", t);
            }
            comments.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        data.addProperty("since", since + limit < list.size() ? since + limit : -1);
        data.addProperty("total", list.size());
        return data;
    }

    static JsonObject targetComic(State st, long comicId) {
        JsonObject o = new JsonObject();
        State.Comic comic = st.comic(comicId);
        State.Topic topic = st.topicOfComic(comicId);
        o.addProperty("id", comicId);
        o.addProperty("title", comic == null ? "" : comic.title);
        o.addProperty("topic_title", topic == null ? "" : topic.title);
        o.addProperty("cover_image_url", comic == null || comic.cover == null ? "" : st.url(comic.cover));
        return o;
    }

    static JsonObject user(State.User u, long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("avatar_url", u == null || u.avatar == null ? "" : u.avatar);
        return o;
    }
}
