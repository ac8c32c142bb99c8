/*
 * Reads and writes per-topic reading history rows. findLatest does a direct lookup of the newest
 * row by read_time. loadAsync and queryByTopicId run that lookup on the manager's executor and
 * deliver the result through DatabaseController.doCallback. saveOrUpdate inserts when the topic
 * has no row; otherwise it updates under an extra read_time condition. listPage reads pages
 * ordered newest first.
 */
package com.fenvidor.comic.db.model;

import android.text.TextUtils;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.rest.model.TopicHistory;
import com.fenvidor.library.db.DatabaseController;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;
import com.fenvidor.library.util.log.Log;

import java.util.List;

public class TopicHistoryModel extends TopicHistory {

    public static void loadAsync(final long topicId, final UIDaoCallback<TopicHistoryModel> callback) {
        // A null callback skips the lookup entirely.
        if (callback == null) {
            return;
        }
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; a topic with no history yields null for the callback.
                TopicHistoryModel model = findLatest(topicId);
                DatabaseController.doCallback(callback, model);
            }
        });
    }

    /**
     * The latest reading history entry of the topic, delivered on the main thread.
     */
    public static void queryByTopicId(final long topicId, final UIDaoCallback<TopicHistoryModel> callback) {
        loadAsync(topicId, callback);
    }

    public static TopicHistoryModel findLatest(long topicId) {
        // Newest read_time first, limited to one row, so only the latest entry returns.
        String selection = Utils.equal("topic_id")
                + Utils.desc("read_time") + Utils.limit(1);
        String[] selectionArgs = new String[]{String.valueOf(topicId)};
        return XMDatabaseManager.getInstance().query(TopicHistoryModel.class, selection, selectionArgs);
    }

    public static boolean saveOrUpdate(TopicHistoryModel topicModel) {
        // Logs each call.
        Log.print("TopicHistoryModel", "syncCallback saveOrUpdate");
        boolean result = false;
        String where = Utils.equal("topic_id");
        String[] whereArgs = new String[]{String.valueOf(topicModel.topicId)};
        // Presence is checked by topic id only; the later update adds the read_time condition.
        if (XMDatabaseManager.getInstance().has(TopicHistoryModel.class, where, whereArgs)) {
            // The flag follows whether an update title is present; an empty title sets it false.
            topicModel.isUpdateComicTitle = !TextUtils.isEmpty(topicModel.updateComicTitle);
            where = Utils.and(where, Utils.less("read_time"));
            // The second argument binds the model's readTime to the read_time comparison from
            // Utils.less.
            whereArgs = new String[]{String.valueOf(topicModel.topicId), String.valueOf(topicModel.readTime)};
            result = XMDatabaseManager.getInstance().update(topicModel, where, whereArgs);
        } else {
            // First history entry for the topic.
            result = XMDatabaseManager.getInstance().insert(topicModel);
        }
        return result;
    }

    public static void deleteAll() {
        XMDatabaseManager.getInstance().deleteAllAsync(TopicHistoryModel.class);
    }

    public static void listPage(int from, int maxCount, UIDaoCallback<List<TopicHistoryModel>> callback) {
        // Orders newest first by read_time, with the window set by from and maxCount.
        String orderBy = Utils.absolute() + Utils.desc("read_time") + Utils.limit(from, maxCount);
        XMDatabaseManager.getInstance().queryMany(TopicHistoryModel.class, orderBy, null, callback);
    }

    @Override
    public String toString() {
        // Lists every history field for logging.
        final StringBuilder sb = new StringBuilder("TopicHistoryModel{");
        sb.append("topicId=").append(topicId);
        sb.append(", topicTitle='").append(topicTitle).append('\'');
        sb.append(", topicImageUrl='").append(topicImageUrl).append('\'');
        sb.append(", comicId=").append(comicId);
        sb.append(", comicTitle='").append(comicTitle).append('\'');
        sb.append(", updateComicId=").append(updateComicId);
        sb.append(", updateComicTitle='").append(updateComicTitle).append('\'');
        sb.append(", comicImageCount='").append(comicImageCount).append('\'');
        sb.append(", readPosition=").append(readPosition);
        sb.append(", readAtY=").append(readAtY);
        sb.append(", accountId=").append(accountId);
        sb.append(", readTime=").append(readTime);
        sb.append(", isShow=").append(isShow);
        sb.append(", isFree=").append(isFree);
        sb.append(", isComicFree=").append(isComicFree);
        sb.append(", status='").append(status).append('\'');
        sb.append(", isUpdateComicTitle=").append(isUpdateComicTitle);
        sb.append('}');
        return sb.toString();
    }
}
