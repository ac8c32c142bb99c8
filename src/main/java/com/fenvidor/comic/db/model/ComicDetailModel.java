/*
 * Caches one comic's detail response and keeps the response object and its JSON text in step.
 * setDetail derives the ids and JSON from a response, and setJson parses JSON back into a
 * response. The static helpers query, upsert or update rows by comic_id, or read by topic_id,
 * through XMDatabaseManager. saveDetail builds and validates its model inside a task on the
 * manager's executor.
 */
package com.fenvidor.comic.db.model;

import android.content.ContentValues;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;

public class ComicDetailModel {
    private long comicId;
    private long topicId;
    private String json;
    /**
     * Paired with json: setDetail rewrites json, while setJson rewrites detail only for non-empty
     * text.
     */
    private ComicDetailResponse detail;
    private int toastCount;
    private int readPosition;

    public ComicDetailResponse getDetail() {
        return detail;
    }

    /**
     * Returns the same object as getDetail.
     */
    public ComicDetailResponse getResponse() {
        return detail;
    }

    public void setDetail(ComicDetailResponse detail) {
        this.detail = detail;
        // A null detail clears the response but leaves comicId, topicId and json as they were.
        if (detail != null) {
            this.comicId = detail.getComicId();
            this.topicId = detail.getTopicId();
            this.json = GsonUtils.toPrettyJson(detail);
        }
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
        // Null or empty text keeps the previous detail, so detail and json can then disagree.
        if (json != null && !"".equals(json)) {
            this.detail = GsonUtils.fromJson(json, ComicDetailResponse.class);
        }
    }

    public int getToastCount() {
        return toastCount;
    }

    public void setToastCount(int toastCount) {
        this.toastCount = toastCount;
    }

    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public boolean isValid() {
        // Checks the parsed detail rather than the comicId field, so setComicId(5) with no detail
        // is still invalid.
        return detail != null && detail.getComicId() > 0;
    }

    public static void load(final long comicId, final UIDaoCallback<ComicDetailModel> callback) {
        String where = Utils.equal("comic_id");
        String[] whereArgs = new String[]{String.valueOf(comicId)};
        XMDatabaseManager.getInstance().query(ComicDetailModel.class, where, whereArgs, callback);
    }

    public static void save(ComicDetailResponse detail) {
        saveDetail(detail);
    }

    /**
     * The comic id of the detail saved last for the topic, or null when there is none.
     */
    public static void loadLastComicId(final long topicId, UIDaoCallback<Long> callback) {
        // Descending id order puts the most recently inserted row for the topic first.
        String where = Utils.equal("topic_id") + Utils.desc("id");
        String[] whereArgs = new String[]{String.valueOf(topicId)};
        // A null callback is passed through as null; wrapping it would dereference null in
        // ComicIdCallback.onCallback.
        XMDatabaseManager.getInstance().query(ComicDetailModel.class, where, whereArgs, callback == null ? null
                : new ComicIdCallback(callback));
    }

    /**
     * Adapts the model callback into a Long callback that carries only the comic id.
     */
    private static class ComicIdCallback implements UIDaoCallback<ComicDetailModel> {
        private final UIDaoCallback<Long> callback;

        ComicIdCallback(UIDaoCallback<Long> callback) {
            this.callback = callback;
        }

        @Override
        public void onCallback(ComicDetailModel model) {
            // No matching row gives null rather than 0.
            callback.onCallback(model == null ? null : model.getComicId());
        }
    }

    public static void updateReadPosition(final long comicId, final int readPosition) {
        String whereClause = Utils.equal("comic_id");
        String[] whereArgs = new String[]{String.valueOf(comicId)};
        // Only read_position changes, on rows whose comic_id matches.
        ContentValues values = new ContentValues();
        values.put("read_position", readPosition);
        XMDatabaseManager.getInstance().update(ComicDetailModel.class, values, whereClause, whereArgs, null);
    }

    public static void saveDetail(final ComicDetailResponse detail) {
        // A null detail returns before any task is queued.
        if (detail == null) {
            return;
        }
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String where = Utils.equal("comic_id");
                String[] whereArgs = new String[]{String.valueOf(detail.getComicId())};
                // setDetail derives the comic id, topic id and JSON that the upsert stores.
                ComicDetailModel model = new ComicDetailModel();
                model.setDetail(detail);
                // Responses whose comic id is 0 or negative are never written.
                if (model.isValid()) {
                    XMDatabaseManager.getInstance().insertOrUpdate(model, where, whereArgs);
                }
            }
        });
    }

    public static void queryToastCount(final long itemId, UIDaoCallback<Long> callback) {
        String whereClause = Utils.equal("topic_id");
        // The item id is matched against topic_id, so the total spans every comic of that topic.
        String[] whereArgs = new String[]{String.valueOf(itemId)};
        String columnsArgs = Utils.sum("subscribe_toast_count");
        XMDatabaseManager.getInstance().getLong(ComicDetailModel.class, columnsArgs, whereClause, whereArgs, callback);
    }

    public static void updateToastCount(final long comicId, final int toastCount) {
        String whereClause = Utils.equal("comic_id");
        String[] whereArgs = new String[]{String.valueOf(comicId)};
        ContentValues values = new ContentValues();
        // Only subscribe_toast_count changes, on rows whose comic_id matches.
        values.put("subscribe_toast_count", toastCount);
        XMDatabaseManager.getInstance().update(ComicDetailModel.class, values, whereClause, whereArgs, null);
    }

    public static void deleteAll() {
        XMDatabaseManager.getInstance().deleteAllAsync(ComicDetailModel.class);
    }
}
