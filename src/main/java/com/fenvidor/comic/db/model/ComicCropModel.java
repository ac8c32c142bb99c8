/*
 * Type-1 cache row that records one checked boolean per crop id. The inherited item id and flag
 * accessors are redirected to cropId and checked, with flag 1 meaning checked. save upserts the
 * row for the crop id, and query asks asynchronously whether a row with this id and checked state
 * exists.
 */
package com.fenvidor.comic.db.model;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.db.Utils;

public class ComicCropModel extends CacheModel {
    private long cropId;
    private boolean checked;

    public static ComicCropModel create() {
        return new ComicCropModel();
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public void setItemId(long itemId) {
        cropId = itemId;
    }

    @Override
    public long getItemId() {
        return cropId;
    }

    @Override
    public void setFlag(long flag) {
        // Only exactly 1 reads as checked; 0, 2 or -1 all clear it.
        this.checked = flag == 1L;
    }

    @Override
    public long getFlag() {
        return checked ? 1L : 0L;
    }

    public ComicCropModel crop(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Sets the same field that setItemId writes, and returns this for chaining.
     */
    public ComicCropModel topicId(long cropId) {
        this.cropId = cropId;
        return this;
    }

    /**
     * Matches an existing crop row (type 1) on key1, so one row is kept per crop id whatever its
     * checked state; rows of other types with the same item id are left alone.
     */
    public void save() {
        String whereClause = Utils.and(Utils.equal("key1"), Utils.equal("key", getType()));
        String[] whereArgs = new String[]{String.valueOf(cropId)};
        XMDatabaseManager.getInstance().insertOrUpdate(this, whereClause, whereArgs, null);
    }

    public void query(UIDaoCallback<Boolean> callback) {
        // A null callback skips the query entirely.
        if (callback == null) {
            return;
        }
        String where = Utils.and(Utils.equal("key1"), Utils.equal("key2"), Utils.equal("key", getType()));
        // Arguments follow the clause order: crop id for key1, then "1" or "0" for key2. For
        // example, crop 42 checked gives {"42","1"}.
        String[] whereArgs = new String[]{String.valueOf(this.cropId), checked ? "1" : "0"};
        XMDatabaseManager.getInstance().has(getClass(), where, whereArgs, callback);
    }
}
