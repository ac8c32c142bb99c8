/*
 * Lists the columns of the offline task table; each entry is a column name string.
 */
package com.fenvidor.comic.db.table;

public interface OfflineTaskTable {
    /**
     * Array order fixes the column order for whatever code reads this array.
     */
    String[] columns = new String[]{"id",
            "topic_id",
            "comic_id",
            "status",
            "progress",
            "total",
            "title",
            "is_read",
            "image_keys",
            "view_order",
            "network_type",
            "trigger_page",
            "topic_order"};

}
