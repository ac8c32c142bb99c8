package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Background jobs: the chapter list for offline downloads, the push token report,
 * the splash and home popup ads with their show/click reports. Ads come from the seed's
 * "ads" (position 1 splash, 2 home popup); the reports and push tokens are kept in the state.
 */
public class BackgroundEndpoints implements Endpoints {

    @Override
    public void register(StubServer s) {
        s.get("comic/topic/download/{topic_id}", req -> {
            State st = req.state();
            State.Topic topic = st.topic(req.longParam("topic_id", 0));
            if (topic == null) {
                return Reply.notFound("topic not found");
            }
            boolean desc = "desc".equalsIgnoreCase(req.param("sort"));
            List<State.Comic> comics = new ArrayList<>(topic.comics);
            if (desc) {
                java.util.Collections.reverse(comics);
            }
            JsonArray list = new JsonArray();
            for (State.Comic comic : comics) {
                JsonObject o = ReadingEndpoints.comicJson(req, topic, comic);
                o.addProperty("image_size", imageSize(comic));
                list.add(o);
            }
            JsonArray records = new JsonArray();
            State.User user = req.user();
            if (user != null) {
                for (State.ReadEntry entry : st.readHistoryOf(user.id)) {
                    if (entry.topicId == topic.id) {
                        JsonObject r = new JsonObject();
                        r.addProperty("id", entry.comicId);
                        r.addProperty("has_read", true);
                        records.add(r);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("topic_basic_info", ReadingEndpoints.topicJson(req, topic));
            data.add("comic_list", list);
            data.add("read_record_list", records);
            return Reply.ok(data);
        });

        s.post("operation/device/push_info", req -> {
            String token = req.param("register_id");
            if (token == null || token.trim().isEmpty()) {
                return Reply.badParam("register_id");
            }
            List<State.PushInfo> infos = req.state().pushInfos;
            synchronized (infos) {
                State.PushInfo info = null;
                for (State.PushInfo p : infos) {
                    if (token.equals(p.registerId)) {
                        info = p;
                    }
                }
                if (info == null) {
                    info = new State.PushInfo();
                    info.registerId = token;
                    infos.add(info);
                }
                info.aliasId = req.longParam("alias_id", 0);
                info.partnerId = req.intParam("partner_id", 0);
                info.platform = req.intParam("platform", 0);
                info.tags = req.param("tags");
                info.time = System.currentTimeMillis();
            }
            return Reply.ok();
        });

        s.get("ad/app/show", req -> {
            int position = req.intParam("position", 0);
            if (position <= 0) {
                return Reply.badParam("position");
            }
            JsonObject history = history(req.param("history"));
            long now = System.currentTimeMillis();
            JsonArray ads = new JsonArray();
            JsonArray cacheAds = new JsonArray();
            for (State.Ad ad : req.state().ads) {
                if (ad.position != position) {
                    continue;
                }
                JsonObject json = adJson(req, ad);
                if (position == 1) {
                    cacheAds.add(json);
                }
                boolean inWindow = ad.startTime <= now && now <= ad.endTime;
                int shownToday = history.has(String.valueOf(ad.id)) ? intOf(history.get(String.valueOf(ad.id))) : 0;
                if (inWindow && (ad.dailyLimit <= 0 || shownToday < ad.dailyLimit)) {
                    ads.add(json);
                }
            }
            JsonObject data = new JsonObject();
            data.add("ads", ads);
            data.add("cache_ads", cacheAds);
            return Reply.ok(data);
        });

        s.post("ad/app/upload", req -> {
            String shows = req.param("show_ads", "");
            String clicks = req.param("click_ads", "");
            if (shows.isEmpty() && clicks.isEmpty()) {
                return Reply.badParam("show_ads");
            }
            State st = req.state();
            synchronized (st.adReports) {
                State.AdReport report = new State.AdReport();
                report.showAds = shows;
                report.clickAds = clicks;
                report.time = System.currentTimeMillis();
                st.adReports.add(report);
                for (State.Ad ad : st.ads) {
                    ad.shows += count(shows, ad.id);
                    ad.clicks += count(clicks, ad.id);
                }
            }
            return Reply.ok();
        });
    }

    /** The bytes the app downloads for a chapter: the placeholder pictures of all its pages. */
    static long imageSize(State.Comic comic) {
        long size = 0;
        for (String image : comic.images) {
            size += StubServer.placeholderPng(StubServer.trimPath(image)).length;
        }
        return size;
    }

    static JsonObject adJson(Req req, State.Ad ad) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ad.id);
        o.addProperty("title", ad.title);
        o.addProperty("pic", req.url(ad.pic));
        o.addProperty("start_time", ad.startTime);
        o.addProperty("end_time", ad.endTime);
        JsonObject action = new JsonObject();
        action.addProperty("id", ad.id);
        action.addProperty("action_type", ad.actionType);
        action.addProperty("target_id", ad.targetId);
        action.addProperty("hybrid_url", ad.hybridUrl);
        action.addProperty("target_web_url", ad.hybridUrl);
        o.add("action_param", action);
        return o;
    }

    /** The app's history of today's shows, {"ad id": count, ...}; empty when absent or unreadable. */
    private static JsonObject history(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        String json = text;
        try {
            json = java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception ignored) {
            // already plain text
        }
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static int intOf(JsonElement e) {
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return e.isJsonArray() ? e.getAsJsonArray().size() : 0;
        }
    }

    /** How often the id occurs in a comma-separated list of ad ids. */
    private static int count(String ids, int id) {
        int n = 0;
        for (String part : ids.split(",")) {
            if (part.trim().equals(String.valueOf(id))) {
                n++;
            }
        }
        return n;
    }
}
