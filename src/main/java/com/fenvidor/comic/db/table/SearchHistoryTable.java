package com.fenvidor.comic.db.table;

/**
 * Order must match the table's columns, with id first.
 */
public interface SearchHistoryTable {
    /**
     * Column names of the search history table, in table order.
     */
    String[] columns = new String[]{"id",
            "keyword",
            "time"};

}
