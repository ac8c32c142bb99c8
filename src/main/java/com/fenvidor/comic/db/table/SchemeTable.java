/*
 * Lists the columns of the scheme table in a fixed order.
 */
package com.fenvidor.comic.db.table;

public interface SchemeTable {
    String[] columns = new String[]{"id",
            "ab_identity",
            "ab_args",
            "ab_group",
            "ab_live_time"};

}
