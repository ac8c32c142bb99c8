/*
 * Persists records keyed by an identity string stored in the ab_identity column. save and delete
 * ignore a null model or an empty identity, and the list variants call them once per element.
 * Lookups pass their callbacks to XMDatabaseManager; findByIdentity issues no query for an empty
 * identity.
 */
package com.fenvidor.comic.db.model;

import android.text.TextUtils;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoCallback;
import com.fenvidor.library.db.Utils;

import java.util.List;

public class SchemeModel {
    /**
     * Key for every save, delete and lookup; an empty value makes those calls return early.
     */
    private String identity;
    private String name;
    private String path;
    private long updateTime;

    public SchemeModel() {
    }

    public SchemeModel(String identity) {
        this.identity = identity;
    }

    public SchemeModel(String identity, String name, String path, long updateTime) {
        this.identity = identity;
        this.name = name;
        this.path = path;
        this.updateTime = updateTime;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public static void save(SchemeModel model) {
        // Null models and empty identities are dropped silently.
        if (model == null || TextUtils.isEmpty(model.getIdentity())) {
            return;
        }
        String where = Utils.equal("ab_identity");
        String[] whereArgs = {model.identity};
        // Upserting on ab_identity keeps one row per identity.
        XMDatabaseManager.getInstance().insertOrUpdate(model, where, whereArgs, null);
    }

    public static void saveAll(List<SchemeModel> list) {
        // A null or empty list does nothing.
        if (Utility.isEmpty(list)) {
            return;
        }
        // Each element is its own upsert call, and null elements are skipped by save.
        for (SchemeModel model : list) {
            save(model);
        }
    }

    public static void delete(SchemeModel model) {
        // Null models and empty identities are dropped silently.
        if (model == null || TextUtils.isEmpty(model.getIdentity())) {
            return;
        }
        String where = Utils.equal("ab_identity");
        String[] whereArgs = new String[]{model.identity};
        XMDatabaseManager.getInstance().delete(SchemeModel.class, where, whereArgs, null);
    }

    public static void deleteAll(List<SchemeModel> list) {
        // A null or empty list does nothing.
        if (Utility.isEmpty(list)) {
            return;
        }
        for (SchemeModel model : list) {
            delete(model);
        }
    }

    public static void findByIdentity(String identity, DaoCallback<SchemeModel> callback) {
        // On an empty identity the callback is never invoked, so callers must not wait on it.
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        String where = Utils.equal("ab_identity");
        String[] whereArgs = new String[]{identity};
        XMDatabaseManager.getInstance().query(SchemeModel.class, where, whereArgs, callback);
    }

    public static void queryAll(DaoCallback<List<SchemeModel>> callback) {
        // Returns every row without filter or order.
        XMDatabaseManager.getInstance().queryAll(SchemeModel.class, callback);
    }
}
