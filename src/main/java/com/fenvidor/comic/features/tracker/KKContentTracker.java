/*
 * Reports content analytics events. Impressions are not sent at once: recordItemImpression stores
 * each one as a KKTrack row with key "content_item_imp" and the event JSON in C1, and
 * reportItemImpressions later sends all stored rows as one ItemImp batch. Clicks, comic reads and
 * topic views are uploaded immediately. upload turns the track into JSON, Base64-encodes it, posts
 * it through TrackerUtils to the REST client, and afterwards deletes the batch rows whether or not
 * the request succeeded.
 */
package com.fenvidor.comic.features.tracker;

import android.text.TextUtils;
import android.util.Base64;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.features.tracker.bean.ContentEvent;
import com.fenvidor.comic.features.tracker.bean.ContentTrack;
import com.fenvidor.comic.features.tracker.bean.KKTrack;
import com.fenvidor.comic.features.tracker.bean.ReadComicTrack;
import com.fenvidor.comic.features.tracker.bean.ReadTopicTrack;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.Utils;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容埋点上报
 */

public final class KKContentTracker {
    private static final String logTag = KKContentTracker.class.getSimpleName();

    public static boolean enabled = true;

    public static ContentEvent createEvent(String scene) {
        return new ContentEvent(scene);
    }

    /**
     * 显示事件，每次进到列表页面的时候上报一次显示事件,并请在列表页面中不可见是清空集合数据
     * {@link #clearItemImpressions()}
     */
    public static void reportItemImpressions() {
        // Selects only the impression rows, using the same key that recordItemImpression writes
        // and clearItemImpressions deletes.
        String where = Utils.equal("track_key");
        String[] values = new String[]{"content_item_imp"};
        XMDatabaseManager.getInstance().queryMany(KKTrack.class, where, values, new DaoCallback() {
            @Override
            public void onCallback(Object data) {
                applyTracks((List<KKTrack>) data);
            }

            public void applyTracks(List<KKTrack> tracks) {
                // With no stored impressions nothing is sent and no rows are deleted.
                if (Utility.isEmpty(tracks)) {
                    if (Log.isEnabled()) {
                        Log.info(logTag, "无上报数据");
                    }

                    return;
                }

                ContentTrack contentTrack = new ContentTrack();
                contentTrack.setTime(System.currentTimeMillis());
                contentTrack.setEvent("ItemImp");

                int total = tracks.size();
                long[] ids = new long[total];
                List<ContentEvent> contentEvents = new ArrayList<>(total);
                KKTrack track;

                for (int i = 0; i < total; i++) {
                    track = tracks.get(i);
                    // Every row id is collected, including rows with empty or unparsable C1, so
                    // those rows are deleted along with the batch.
                    ids[i] = track.id;

                    if (!TextUtils.isEmpty(track.getC1())) {
                        // A row that fails to parse is skipped, and the rest of the batch is still
                        // sent.
                        try {
                            ContentEvent contentEvent = GsonUtils.fromJson(track.getC1(), ContentEvent.class);
                            contentEvents.add(contentEvent);
                        } catch (Exception e) {
                            if (Log.isEnabled()) {
                                e.printStackTrace();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                contentTrack.setProperties(contentEvents);

                // The ids go to upload, which removes these rows only after the send attempt.
                upload(contentTrack, ids);
            }
        });
    }

    /**
     * 展示事件，在需要展示曝光数据使用
     */
    public static void recordItemImpression(ContentEvent event) {
        if (event != null) {
            KKTrack track = new KKTrack();
            // isSingle false and the impression key let reportItemImpressions find this row later.
            track.isSingle = false;
            track.trackKey = "content_item_imp";
            track.setC1(GsonUtils.toJson(event));
            // Inserted without a callback, so the debug log below does not mean the row is already
            // written.
            XMDatabaseManager.getInstance().insert(track, null);
            if (Log.isEnabled()) {
                Log.debug(logTag, "展示事件入库完成： ", event);
            }
        }
    }

    /**
     * 点击事件
     */
    public static void reportItemClick(ContentEvent event) {
        if (event != null) {
            ContentTrack track = new ContentTrack();
            track.setEvent("ItemClk");
            // A click carries a single event as its properties, while an impression batch carries
            // a list.
            track.setProperties(event);
            upload(track, null);
        }
    }

    /**
     * 漫画阅读事件
     */
    public static void reportReadComic(ReadComicTrack event) {
        if (event != null) {
            ContentTrack track = new ContentTrack();
            track.setProperties(event);
            track.setEvent(EventType.ReadComic.name());

            upload(track, null);
        }
    }

    /**
     * 专题浏览
     */
    public static void reportReadTopic(ReadTopicTrack topic){
        if (topic!=null){
            ContentTrack track = new ContentTrack();
            track.setProperties(topic);
            track.setEvent(EventType.ReadTopic.name());

            upload(track, null);
        }

    }

    /**
     * track null is ignored; ids null means a direct event with no stored rows to clean up.
     */
    private static void upload(final ContentTrack track, final long[] ids) {
        if (track != null) {
            TrackerUtils.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = track.toJSON();
                        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP leaves out
                        // line breaks, so the payload is one URL-safe token.
                        String b64 = Base64.encodeToString(json.getBytes(), BASE64_FLAG);
                        APIRestClient.getInstance().reportContentTrack(track.getEvent(), b64);

                        if (Log.isEnabled()) {
                            Log.debug(logTag, "上报完成：", json);
                        }
                    } catch (Exception e) {
                        if (Log.isEnabled()) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs in finally, so stored impressions are deleted even when the request
                        // throws and are never sent a second time.
                        if (!Utility.isEmpty(ids)) {
                            XMDatabaseManager.getInstance().delete(KKTrack.class, ids);
                        }
                    }

                }
            });
        }
    }

    /**
     * 清除所有的展示事件数据
     */
    public static void clearItemImpressions() {
        // Deletes stored impressions without sending them, for use when the list page is no longer
        // visible.
        XMDatabaseManager.getInstance().delete(KKTrack.class, Utils.equal("track_key"), new String[]{"content_item_imp"}, null);
    }

    /**
     * base64使用的编码标记
     */
    private static final int BASE64_FLAG =
            Base64.URL_SAFE | Base64.NO_WRAP;

    /**
     * A null topic gives an event with an empty scene and no topic id or name.
     */
    public static ContentEvent createTopicEvent(Topic topic) {
        if (topic == null) {
            return createEvent("");
        } else {
            return createEvent("专题").topicId(topic.getId()).topicName(topic.getTitle());
        }
    }
}
