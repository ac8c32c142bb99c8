package com.fenvidor.comic.db.model;

import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.features.tracker.bean.KKTrack;
import com.fenvidor.library.db.Utils;

import java.util.List;

/**
 * Reads rows of the KKTrack table by their track key.
 */
public final class KKTrackMode {
    /**
     * Only static helpers; no instances.
     */
    private KKTrackMode() {
    }

    /** Rows with the given track key, oldest first, read as the given KKTrack type. */
    public static <T extends KKTrack> List<T> queryByKey(String trackKey, Class<T> type) {
        // trackKey fills the one argument of the track_key match; rows come back ordered by id
        // ascending.
        String selection = Utils.equal("track_key") + Utils.asc("id");
        return XMDatabaseManager.getInstance().queryMany(type, selection, new String[]{trackKey});
    }
}
