/*
 * Names the columns of the comic detail table, ordered with the row id first.
 */
package com.fenvidor.comic.db.table;

public interface ComicDetailTable {
    String[] columns=new String[]{"id",
            "comic_id",
            "topic_id",
            "detail",
            "subscribe_toast_count",
            "read_position"};


}
