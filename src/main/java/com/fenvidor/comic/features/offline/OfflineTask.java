/*
 * Represents one comic's offline download as a database row and holds the helpers that read and
 * write those rows through XMDatabaseManager. A task is created by createFromComic at status 0,
 * saved with saveOrUpdate and picked by queryNextTask. setCurrentImageKey and setCurrentFileSize
 * advance its progress and image keys in memory, and markUpdated or updateProgress then persists
 * them. Most row updates are matched on comic_id rather than the inserted id, while deletes and
 * resets go by taskId. Status is a plain int whose only meanings in code are the is* checks, and
 * the async variants run the same work on XMDatabaseManager's executor and report through a
 * UIDaoCallback.
 */
package com.fenvidor.comic.features.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.Lock;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;
import com.fenvidor.library.util.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 下载任务
 */
public class OfflineTask {
    /**
     * Row id read back from storage; equals compares only this, and deleteTasks and
     * resetTasksAsync locate rows by it.
     */
    private int taskId; // 插入id
    private long topicId; // 专题id
    private long comicId; // 漫画id
    private String title; // 漫画title
    /**
     * Starts at 0, which isWaiting counts as waiting and queryNextTask selects.
     */
    private int status = 0; // 下载状态
    /**
     * Bytes downloaded so far; getDownloadedSize and setDownloadedSize read and write this same
     * field.
     */
    private long progress; // 下载进度
    private boolean isEnabled; // 是否阅读过，默认false
    private long imageSize; // 图片大小
    /**
     * Cache keys of the images written for this task; kept null rather than empty, and written as
     * JSON to image_keys by markUpdated.
     */
    private List<String> imagePaths; // 图片路径
    /**
     * Second sort key in queryNextTask after status; nextTopicOrder supplies the value for a new
     * topic.
     */
    private int topicOrder; // 专题排序
    /**
     * Compared with 2 by isWifiDownload and by queryNextTask's filter on mobile networks.
     */
    private int networkType = 0; // 网络类型
    private String triggerPage; // 触发此条数据存储的页面
    /**
     * Third sort key in queryNextTask and the ordering of queryByTopic and queryCompletedByTopic;
     * rewritten in bulk by updateViewOrders.
     */
    private int viewOrder; // 在专题中的排序

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void addProgress(long progress) {
        this.progress += progress;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Anything Utility.isEmpty accepts is stored as null; otherwise the list is copied, so later
     * changes to the caller's list don't reach this task.
     */
    public void setImagePaths(List<String> imagePaths) {
        if (Utility.isEmpty(imagePaths)) {
            this.imagePaths = null;
        } else {
            this.imagePaths = new ArrayList<>(imagePaths);
        }
    }

    public int getTopicOrder() {
        return topicOrder;
    }

    public void setTopicOrder(int topicOrder) {
        this.topicOrder = topicOrder;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    public int getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }

    /**
     * Adds each key once: empty keys are ignored and a key already present is skipped by a linear
     * contains check, so repeated setCurrentImageKey calls for one image leave one entry.
     */
    public void addImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
                imagePaths.add(imagePath);
            } else {
                if (!imagePaths.contains(imagePath)) {
                    imagePaths.add(imagePath);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Tasks with the same taskId are equal, so List.contains or remove match rows by id; tasks
        // whose taskId is still 0 compare equal to one another.
        if (obj instanceof OfflineTask) {
            return taskId == ((OfflineTask) obj).taskId;
        }
        // Any other type falls to Object identity, which is false here since obj is not this task.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Full JSON of the task, which saveOrUpdate writes to the debug log.
        return GsonUtils.toPrettyJson(this);
    }

    public boolean isFinished() {
        return status == 30;
    }

    public boolean isWaiting() {
        // These three values are exactly the statuses queryNextTask selects on.
        switch (status) {
            case 0:
            case 10:
            case 20:
                return true;
            default:
                return false;
        }
    }

    /**
     * Runnable statuses are -10, 0, 10, 20 and 30; a task at 40 (isCompleted) or -20 (isPaused),
     * or at any other value, is not.
     */
    public boolean isRunnable() {
        switch (status) {
            case -10:
            case 0:
            case 10:
            case 20:
            case 30:
                return true;
            default:
                return false;
        }
    }

    public boolean isCompleted() {
        return status == 40;
    }

    public boolean isFailed() {
        return status == -10;
    }

    public boolean isWifiDownload() {
        return networkType == 2;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private int downloadedCount; // 已经下载的数量
    private int totalCount; // 所有的数量
    /**
     * Value of progress when the current image began; setCurrentFileSize adds the image's size to
     * it.
     */
    private transient long currentFileStart; // 当前图片开始下载时的下载进度

    /**
     * A task can be downloaded only when it belongs to a comic.
     */
    public boolean isValid() {
        return comicId > 0;
    }

    /**
     * Bytes downloaded so far; kept in the progress column.
     */
    public long getDownloadedSize() {
        return progress;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.progress = downloadedSize;
    }

    /**
     * The image now being written: its key joins the image keys (whose files deleteImageFiles
     * removes) and the bytes written for it are counted from the current progress.
     */
    public void setCurrentImageKey(String key) {
        // Call this before setCurrentFileSize for each image: it records the key for later
        // deletion and snapshots progress as the image's start.
        addImagePath(key);
        currentFileStart = progress;
    }

    /**
     * Bytes written so far for the current image.
     */
    public void setCurrentFileSize(long size) {
        // size is the running total for the current image, not an increment: with progress 1000 at
        // setCurrentImageKey, sizes 250 then 400 give 1250 then 1400.
        progress = currentFileStart + size;
    }

    /**
     * Writes only the database column for that comic; no in-memory task changes.
     */
    public static void saveDownloadedSize(long comicId, long downloadedSize) {
        updateProgress(comicId, downloadedSize);
    }

    /**
     * Writes the task's status, progress and image keys to its row.
     */
    public boolean markUpdated() {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("progress", progress);
        // The whole key list is rewritten each time so the column matches imagePaths; null clears
        // it.
        cv.put("image_keys", imagePaths == null ? null : GsonUtils.toJson(imagePaths));
        String clause = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        // Matched on comic_id, so every row for this comic gets these values; the result is
        // whatever XMDatabaseManager.update reports.
        return XMDatabaseManager.getInstance().update(OfflineTask.class, cv, clause, args);
    }

    /**
     * 删除图片文件
     */
    public void deleteImageFiles() {
        // Each non-empty key is mapped to its image-cache file and deleted if present; the
        // database row and imagePaths itself are left unchanged.
        int count = Utility.size(imagePaths);
        for (int i = 0; i < count; i++) {
            String imagePath = imagePaths.get(i);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File file = ImageLoadManager.getInstance().getCacheFile(imagePath);
            if (file.exists()) {
                file.delete();
                if (Log.isEnabled()) {
                    Log.debug(OfflineTaskWorker.TAG, "删除： ", file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 是否暂停 （是否被用户手动暂停）
     *
     * @return boolean
     */
    public boolean isPaused() {
        return status == -20;
    }

    /**
     * 更新下载状态字段
     *
     * @param status 状态
     * @return true表示更新成功，false表示更新失败
     */
    public boolean updateStatus(int status) {
        // The field is set before the write, so the in-memory status changes even when the update
        // returns false.
        this.status = status;
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        String clause = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        return XMDatabaseManager.getInstance().update(OfflineTask.class, cv, clause, args);
    }

    /**
     * 更新下载状态和网络字段
     *
     * @param status   状态
     * @param netttype 网络环境
     * @return true表示更新成功，false表示更新失败
     */
    public boolean updateStatusAndNetwork(int status, int netttype) {
        // Both fields change in memory first, as in updateStatus, and one update then writes both
        // columns.
        this.status = status;
        this.networkType = netttype;
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("network_type", netttype);
        String clause = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        return XMDatabaseManager.getInstance().update(OfflineTask.class, cv, clause, args);
    }

    /**
     * 异步更新下载字段
     *
     * @param status   状态
     * @param callback 回调
     */
    public void updateStatusAsync(final int status, final UIDaoCallback<Boolean> callback) {
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Holding Lock.GLOBAL_LOCK keeps this write and its callback from interleaving
                // with other work that takes the same lock.
                synchronized (Lock.GLOBAL_LOCK) {
                    boolean result = updateStatus(status);
                    XMDatabaseManager.doCallback(callback, result);
                }
            }
        });
    }

    /**
     * 异步更新下载状态和网络字段
     *
     * @param status   状态
     * @param netttype 网络类型
     * @param callback 回调
     */
    public void updateStatusAndNetworkAsync(final int status, final int netttype, final UIDaoCallback<Boolean> callback) {
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (Lock.GLOBAL_LOCK) {
                    boolean result = updateStatusAndNetwork(status, netttype);
                    XMDatabaseManager.doCallback(callback, result);
                }
            }
        });
    }

    /**
     * 更新离线文件阅读状态
     *
     * @param comicId 漫画id
     * @param state   是否阅读过
     */
    public static void updateReadState(long comicId, boolean state) {
        ContentValues cv = new ContentValues();
        // Stored as 1 or 0; the update's result is discarded.
        cv.put("is_read", state ? 1 : 0);
        String where = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        XMDatabaseManager.getInstance().update(OfflineTask.class, cv, where, args);
    }

    /**
     * 子线程执行
     *
     * @return true表示保存或者更新成功，false表示保存或者更新失败
     */
    public boolean saveOrUpdate() {
        if (Log.isEnabled()) {
            Log.debug(OfflineTaskWorker.TAG, "OfflineTask.saveOrUpdate: ", toString());
        }
        String clause = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        // XMDatabaseManager chooses between insert and update using the comic_id clause, so the
        // row is found by comic rather than by taskId.
        return XMDatabaseManager.getInstance().insertOrUpdate(this, clause, args);
    }

    /**
     * 根据漫画信息生成下载任务实体
     *
     * @param comic      漫画
     * @param isRead     是否阅读过此漫画
     * @param topicOrder 排序
     * @param imagePage  触发页名字
     * @return OfflineTask
     */
    public static OfflineTask createFromComic(Comic comic, boolean isRead, int topicOrder, String imagePage) {
        // Only topic, comic, title, image size, read flag, topic order and trigger page come from
        // the arguments; taskId, progress, viewOrder and networkType keep their defaults of 0.
        OfflineTask model = new OfflineTask();
        model.topicId = comic.getTopicId();
        model.comicId = comic.getId();
        model.title = comic.getTitle();
        model.imageSize = comic.getImageSize();
        model.status = 0;
        // The isRead argument is stored in isEnabled.
        model.isEnabled = isRead;
        model.setTopicOrder(topicOrder);
        model.setTriggerPage(imagePage);
        return model;
    }

    /**
     * 查询下一个待下载的任务
     *
     * @return 下载任务
     */
    public static OfflineTask queryNextTask() {
        StringBuilder where = new StringBuilder();
        where.append(Utils.in("status", 3));
        // Three placeholders bound in order to the waiting statuses 20, 10 and 0.
        String[] args = new String[]{String.valueOf(20), String.valueOf(10), String.valueOf(0)};
        // On a mobile network only rows with network_type 2 are candidates; otherwise every
        // waiting row is.
        if (NetworkUtils.isMobileNetwork()) {
            where.append(" AND ").append(Utils.equal("network_type", 2));
        }
        where.append(" ORDER BY ").append("status").append(" DESC");
        where.append(", ").append("topic_order").append(" ASC");
        where.append(", ").append("view_order").append(" ASC ");
        // status DESC puts 20 before 10 before 0, then lower topic_order, then lower view_order;
        // e.g. a status 10 row wins over a status 0 row even with a larger topic_order.
        return XMDatabaseManager.getInstance().query(OfflineTask.class, where.toString(), args);
    }

    /**
     * 根据专题id，查询该专题下的所有下载状态数据
     *
     * @param topicId 专题id
     * @return 下载数据
     */
    public static List<OfflineTask> queryByTopic(long topicId) {
        String where = Utils.equal("topic_id");
        String orderBy = Utils.asc("view_order");
        String clause = where + orderBy;
        String[] args = new String[]{String.valueOf(topicId)};
        // Every task of the topic in ascending view_order, whatever its status.
        return XMDatabaseManager.getInstance().queryMany(OfflineTask.class, clause, args);
    }


    /**
     * 删除数据
     *
     * @param models 下载数据
     * @return true表示删除成功，false表示删除失败
     */
    public static boolean deleteTasks(List<OfflineTask> models) {
        // An empty list returns true; a null list throws on iteration.
        boolean result = true;
        for (OfflineTask model : models) {
            // Stops at the first failed row delete and returns false; files go only after their
            // row is gone, and rows deleted earlier stay deleted.
            result = XMDatabaseManager.getInstance().delete(OfflineTask.class, model.getTaskId());
            if (!result) {
                break;
            }
            model.deleteImageFiles();
        }
        return result;
    }

    /**
     * 删除数据
     *
     * @param tasks    下载数据
     * @param callback 回调
     */
    public static void deleteTasksAsync(final List<OfflineTask> tasks, final UIDaoCallback<Boolean> callback) {
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Row and file deletes run off the caller's thread; a null callback only skips
                // reporting.
                boolean result = deleteTasks(tasks);
                if (callback != null) {
                    XMDatabaseManager.doCallback(callback, result);
                }
            }

        });
    }

    /**
     * 标记下载任务完成
     *
     * @param comicIds id列表
     * @param callback 回调
     */
    public static void markFinished(List<Long> comicIds, UIDaoCallback<Boolean> callback) {
        ContentValues cv = new ContentValues();
        // Sets status 30, the value isFinished tests, for the given comic ids; this update
        // overload takes the callback itself.
        cv.put("status", 30);
        XMDatabaseManager.getInstance().update(OfflineTask.class, comicIds, cv, callback);
    }

    /**
     * 重置下载任务
     *
     * @param tasks    下载任务
     * @param callback 回调
     */
    public static void resetTasksAsync(final List<OfflineTask> tasks, final UIDaoCallback<Boolean> callback) {
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // One entry per task, keyed by its row id: status goes back to 0 so queryNextTask
                // can pick it again, and its current network_type is written with it.
                ArrayList<ContentValues> list = new ArrayList<>();
                for (OfflineTask task : tasks) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", task.getTaskId());
                    cv.put("status", 0);
                    cv.put("network_type", task.getNetworkType());
                    list.add(cv);
                }
                // batchUpdate matches each entry to its row through the id column.
                boolean result = XMDatabaseManager.getInstance().batchUpdate(
                        OfflineTask.class, list, "id");
                if (callback != null) {
                    XMDatabaseManager.doCallback(callback, result);
                }
            }
        });
    }

    /**
     * 查询专题下，已经完成的下载任务
     *
     * @param topicId 专题id
     * @return 专题下已经下载完成的资源列表
     */
    public static List<OfflineTask> queryCompletedByTopic(long topicId) {
        String where = Utils.and(Utils.equal("topic_id"), Utils.equal("status"));
        String orderBy = Utils.asc("view_order");
        String clause = where + orderBy;
        // Bound in order: the topic id, then 40, the value isCompleted tests.
        String[] args = new String[]{String.valueOf(topicId), String.valueOf(40)};
        return XMDatabaseManager.getInstance().queryMany(OfflineTask.class, clause, args);
    }

    /**
     * 查询专题下，已经完成的下载任务
     *
     * @param topicId  专题id
     * @param callback 回调
     */
    public static void queryCompletedByTopicAsync(final long topicId, final UIDaoCallback<List<OfflineTask>> callback) {
        // With no callback nothing is queried at all.
        if (callback != null) {
            XMDatabaseManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<OfflineTask> models = queryCompletedByTopic(topicId);
                    XMDatabaseManager.doCallback(callback, models);
                }
            });
        }
    }

    /**
     * 专题id列表删除对应的下载数据
     *
     * @param topicIds 专题id列表
     * @param callback 回调
     */
    public static void deleteByTopicIdsAsync(final List<Long> topicIds, final UIDaoCallback<Boolean> callback) {
        XMDatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int count = topicIds.size();
                // One placeholder per topic id, e.g. ids 7 and 9 give the args "7" and "9".
                String where = Utils.in("topic_id", count);
                String[] args = new String[count];
                for (int i = 0; i < count; i++) {
                    args[i] = String.valueOf(topicIds.get(i));
                }
                List<OfflineTask> models = XMDatabaseManager.getInstance().queryMany(
                        OfflineTask.class, where, args);
                // Reports false when no tasks match the topics.
                boolean result = false;
                if (!Utility.isEmpty(models)) {
                    result = deleteTasks(models);
                }
                if (callback != null)
                    XMDatabaseManager.doCallback(callback, result);
            }
        });
    }

    /**
     * 构建viewOrder更新值
     *
     * @param comicId   漫画id
     * @param viewOrder 新的viewOrder
     * @return ContentValues
     */
    public static ContentValues buildViewOrderValues(long comicId, int viewOrder) {
        ContentValues cv = new ContentValues();
        // comic_id is included because updateViewOrders matches rows on that column.
        cv.put("comic_id", comicId);
        cv.put("view_order", viewOrder);
        return cv;
    }

    public static void updateViewOrders(List<ContentValues> cvs) {
        XMDatabaseManager.getInstance().batchUpdate(OfflineTask.class, cvs, "comic_id", null);
    }


    /**
     * 检查该漫画是否已经下载完成
     *
     * @param comicId  漫画id
     * @param callback 回调
     */
    public static void checkOfflineComic(long comicId, UIDaoCallback<Boolean> callback) {
        if (callback != null) {
            // Reports through has whether the comic has a row at status 40 (isCompleted); a null
            // callback skips the query.
            String where = Utils.and(Utils.equal("comic_id"), Utils.equal("status", 40));
            String[] args = new String[]{String.valueOf(comicId)};
            XMDatabaseManager.getInstance().has(OfflineTask.class, where, args, callback);
        }
    }

    /**
     * Whether the comic has been downloaded completely, so it can be read offline.
     */
    public static void isOffline(long comicId, UIDaoCallback<Boolean> callback) {
        checkOfflineComic(comicId, callback);
    }

    /**
     * 更新改漫画的下载进度
     *
     * @param comicId  漫画id
     * @param progress 下载进度
     */
    public static void updateProgress(long comicId, long progress) {
        String where = Utils.equal("comic_id");
        String[] args = new String[]{String.valueOf(comicId)};
        ContentValues cv = new ContentValues();
        cv.put("progress", progress);
        // Only the database column changes; any in-memory task keeps its own progress.
        XMDatabaseManager.getInstance().update(OfflineTask.class, cv, where, args);
    }

    /**
     * 获取下一个topic_order字段
     *
     * @return topicOrder
     */
    public static int nextTopicOrder(long topicId) {
        String where = Utils.equal("topic_id");
        String[] args = new String[]{String.valueOf(topicId)};
        // Reads topic_order from this topic's rows; a missing or non-positive value falls through
        // to the table-wide maximum.
        long order = XMDatabaseManager.getInstance().getLong(OfflineTask.class, "topic_order", where, args);
        if (order <= 0 || order == Long.MIN_VALUE) {
            // 该专题没有有效的order，取所有任务中的最大值
            order = XMDatabaseManager.getInstance().getLong(OfflineTask.class, Utils.max("topic_order"), null, null);
            if (order <= 0 || order == Long.MIN_VALUE) {
                // 本地不存在任务
                order = 0;
            }
        }
        // Examples: a topic at order 5 gives 6; a new topic with a maximum of 3 elsewhere gives 4;
        // an empty table gives 1.
        return (int) order + 1;
    }

    /**
     * Returns the topic's cached title only when every task of the topic is at status 40;
     * otherwise null.
     */
    public static String getCompletedName(long topicId) {
        String title = null;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT COUNT(1) AS totalComicCount,");
        // The title comes from key6 of the data_cache row whose key1 equals the topic id.
        sql.append("dc.").append("key6").append(" AS title, ");
        sql.append("(SELECT COUNT(1) FROM ").append("offline_task").append(" ot1 WHERE ot1.").append("topic_id");
        sql.append(" = of.").append("topic_id").append(" AND ot1.").append("status").append(" = ?) AS downloadComicCount ");
        sql.append(" FROM ").append("offline_task").append(" of, ").append("data_cache");
        sql.append(" dc WHERE dc.").append("key1").append(" = of.").append("topic_id");
        sql.append(" AND of.").append("topic_id").append(" = ? ");
        // Placeholders bind by position: the first ? is the status in the subquery and the second
        // the topic id, so this order must follow the SQL text.
        String[] args = new String[]{String.valueOf(40), String.valueOf(topicId)};
        Cursor cursor = XMDatabaseManager.getInstance().rawQuery(sql.toString(), args);
        if (cursor != null) {
            try {
                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    int totalComicCount = cursor.getInt(0);
                    int downloadComicCount = cursor.getInt(2);
                    // Example: 5 tasks with 5 completed yields the title; 5 with 3 completed, or
                    // no tasks at all (0 and 0), yields null.
                    if (downloadComicCount > 0 && downloadComicCount == totalComicCount) {
                        title = cursor.getString(1);
                    }
                }
            } catch (Exception exc) {
                if (Log.isEnabled()) {
                    exc.printStackTrace();
                }
            } finally {
                // Closed in finally so the cursor is released even when reading throws.
                Utils.closeSafely(cursor);
            }
        }
        return title;
    }
}
