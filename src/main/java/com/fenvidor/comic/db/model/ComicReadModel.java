/*
 * Read-progress record for one comic. It extends ComicRead with a database row id, whose @Expose
 * sets both serialize and deserialize to false. The static helpers list every row oldest first by
 * create_time, upsert by comic id, and delete either all rows or the rows named by the listed
 * models' row ids.
 */
package com.fenvidor.comic.db.model;

import com.google.gson.annotations.Expose;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.rest.model.ComicRead;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.Utils;

import java.util.List;

public class ComicReadModel extends ComicRead {
    @Expose(deserialize = false, serialize = false)
    private int rowId;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{id=").append(rowId);
        sb.append(", topicId=").append(getTopicId());
        sb.append(", comicId=").append(getComicId());
        sb.append(", readCount=").append(getReadCount());
        sb.append(", totalCount=").append(getTotalCount());
        sb.append(", readTime=").append(getReadTime());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Requires positive ids and a read count from 2 up to the total. For example, 1 of 10 and 11
     * of 10 both fail, while 3 of 10 passes.
     */
    public boolean isValidRead() {
        return getTopicId() > 0 && getComicId() > 0
                && getTotalCount() > 0
                && getReadCount() > 1 && getReadCount() <= getTotalCount();
    }

    public static List<ComicReadModel> listAll() {
        // Has no filter, only an ascending create_time order.
        String sql = Utils.absolute() + Utils.asc("create_time");
        return XMDatabaseManager.getInstance().queryMany(ComicReadModel.class, sql, null);
    }

    public static boolean save(ComicReadModel model) {
        String where = Utils.equal("comic_id");
        String[] whereArgs = new String[]{String.valueOf(model.getComicId())};
        // Runs synchronously and returns the manager's result; one row is kept per comic id.
        return XMDatabaseManager.getInstance().insertOrUpdate(model, where, whereArgs);
    }

    public static void deleteAll() {
        XMDatabaseManager.getInstance().deleteAllAsync(ComicReadModel.class);
    }

    public static void deleteMany(List<ComicReadModel> list, boolean async) {
        // A null or empty list does nothing.
        if (Utility.isEmpty(list)) {
            return;
        }
        // Deletes by row id, so the models should come from the database; an unset row id stays 0.
        long[] ids = new long[list.size()];
        for (int index = 0, size = ids.length; index < size; index++) {
            ids[index] = list.get(index).getRowId();
        }
        // The async path passes a null callback, and the sync path uses the overload without one.
        if (async) {
            XMDatabaseManager.getInstance().delete(ComicReadModel.class, ids, null);
        } else {
            XMDatabaseManager.getInstance().delete(ComicReadModel.class, ids);
        }
    }
}
