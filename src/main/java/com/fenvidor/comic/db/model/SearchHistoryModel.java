package com.fenvidor.comic.db.model;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;

import java.util.List;

/**
 * One search keyword of the search history; a keyword is kept once, with the time it was last
 * searched.
 */
public class SearchHistoryModel {
    private String keyword;
    private long time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Saves the keyword, or refreshes its time when it is already in the history. */
    public static void insert(SearchHistoryModel model, DaoCallback<Boolean> callback) {
        // The keyword is the match key, so searching the same word again updates its row instead
        // of adding a second one.
        String where = Utils.equal("keyword");
        String[] whereArgs = new String[]{model.getKeyword()};
        XMDatabaseManager.getInstance().insertOrUpdate(model, where, whereArgs, callback);
    }

    /** The whole history, the latest search first. */
    public static void queryAll(UIDaoCallback<List<SearchHistoryModel>> callback) {
        // There is no filter and no argument, hence the null selectionArgs; rows come sorted by
        // time, newest first.
        String selection = Utils.absolute() + Utils.desc("time");
        XMDatabaseManager.getInstance().queryMany(SearchHistoryModel.class, selection, null, callback);
    }

    public static void deleteByKeyword(String keyword) {
        // The null callback means the result of the delete is not reported.
        XMDatabaseManager.getInstance().delete(SearchHistoryModel.class, Utils.equal("keyword"),
                new String[]{keyword}, null);
    }

    public static void deleteAll() {
        // Unlike deleteByKeyword, this takes no callback and removes every row.
        XMDatabaseManager.getInstance().deleteAllAsync(SearchHistoryModel.class);
    }
}
