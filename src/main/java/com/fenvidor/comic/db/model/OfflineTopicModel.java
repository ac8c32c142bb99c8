/*
 * Summarises offline downloads per topic. On the manager's executor, one raw SQL query joins
 * offline_task with data_cache (dc.key1 = topic_id), groups by topic, orders by topic_order
 * descending and counts and sums task values. Each result row becomes one model, and the list is
 * handed to doCallback. sortOrder and lastReadTime are not filled by this query.
 */
package com.fenvidor.comic.db.model;

import android.database.Cursor;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

public class OfflineTopicModel {
    public long topicId;
    public String title;
    public String url;
    public int downloadedCount;
    public int totalCount;
    public boolean allPaused;
    public long progress;
    public long total;
    public long lastReadTime;
    /**
     * loadAll never sets this.
     */
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Requires at least one download; 0 of 0 is unfinished, and 5 of 5 is finished.
     */
    public boolean isFinished() {
        return downloadedCount > 0 && downloadedCount == totalCount;
    }

    public static void loadAll(UIDaoCallback<List<OfflineTopicModel>> callback) {
        // A null callback skips the query entirely.
        if (callback == null) {
            return;
        }
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if the query throws or the cursor is null or closed, so the callback
                // can get null. No rows gives an empty list.
                List<OfflineTopicModel> list = null;
                Cursor cursor = null;
                try {
                    // Binds the three placeholders in order: the status for downloadComicCount,
                    // the status for progress, then the lower bound for pausedCount.
                    // totalComicCount counts every task of the topic.
                    StringBuilder builder = new StringBuilder()
                            .append("SELECT ot.topic_id AS id, ")
                            .append("dc.key6 AS title, ")
                            .append("dc.key7 AS url, ")
                            .append("(SELECT COUNT(1) FROM offline_task ot1 WHERE ot1.status = ? AND ot1.topic_id = ot.topic_id) AS downloadComicCount, ")
                            .append("COUNT(ot.topic_id) AS totalComicCount, ")
                            .append("(SELECT SUM(ot2.progress) FROM offline_task ot2 WHERE ot2.status = ? AND ot2.topic_id = ot.topic_id) AS progress, ")
                            .append("(SELECT COUNT(1) FROM offline_task ot3 WHERE ot3.status >= ? AND ot3.topic_id = ot.topic_id) AS pausedCount, ")
                            .append("SUM(ot.total) AS total ")
                            .append("FROM offline_task ot, data_cache dc WHERE dc.key1 = ot.topic_id GROUP BY ot.topic_id ORDER BY ot.topic_order DESC");
                    String sql = builder.toString();
                    // task statuses for downloadComicCount, progress and pausedCount
                    String[] values = new String[]{
                            String.valueOf(40),
                            String.valueOf(40),
                            String.valueOf(30),
                    };
                    cursor = XMDatabaseManager.getInstance().rawQuery(sql, values);
                    if (cursor != null && !cursor.isClosed()) {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            OfflineTopicModel topic = new OfflineTopicModel();
                            // Columns are found by the aliases given in the SELECT.
                            topic.topicId = cursor.getLong(cursor.getColumnIndex("id"));
                            topic.title = cursor.getString(cursor.getColumnIndex("title"));
                            topic.url = cursor.getString(cursor.getColumnIndex("url"));
                            topic.downloadedCount = cursor.getInt(cursor.getColumnIndex("downloadComicCount"));
                            topic.totalCount = cursor.getInt(cursor.getColumnIndex("totalComicCount"));
                            topic.progress = cursor.getLong(cursor.getColumnIndex("progress"));
                            // True when the tasks counted by pausedCount reach the total. For
                            // example, 3 such tasks out of 3 gives true, and 2 of 3 gives false.
                            topic.allPaused = cursor.getInt(cursor.getColumnIndex("pausedCount")) >= topic.totalCount;
                            topic.total = cursor.getLong(cursor.getColumnIndex("total"));
                            list.add(topic);
                        }
                    }
                } catch (Exception e) {
                    // Stack traces print only when logging is enabled; otherwise the failure is
                    // silent apart from a null list.
                    if (Log.isEnabled()) {
                        e.printStackTrace();
                    }
                } finally {
                    // Runs after success or failure, so the cursor is released and the callback
                    // always fires.
                    Utils.closeSafely(cursor);
                    XMDatabaseManager.doCallback(callback, list);
                }
            }
        });
    }
}
