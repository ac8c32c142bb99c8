/*
 * Search event holding a keyword, a query and an index, built through chained setters and posted
 * through BaseEvent.
 */
package com.fenvidor.comic.eventbus;

import android.text.TextUtils;

public class SearchEvent extends BaseEvent {

    private String keyword = null;
    private String query = null;
    /**
     * Starts at 0, so a new event counts as valid until a negative index is set.
     */
    private int index = 0;

    public static SearchEvent create() {
        return new SearchEvent();
    }

    /**
     * Private so instances come only from create().
     */
    private SearchEvent() {
    }

    /**
     * True for both a null and a zero-length query.
     */
    public boolean isQueryEmpty() {
        return TextUtils.isEmpty(query);
    }

    /**
     * A null query gives 0 instead of throwing, so "ab" gives 2 and null gives 0.
     */
    public int getQueryLength() {
        return TextUtils.isEmpty(query) ? 0 : query.length();
    }

    /**
     * Any index from 0 up passes; for example -1 marks the event invalid.
     */
    public boolean isValid() {
        return index >= 0;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Setters return this event so a caller can chain keyword, query and index before post().
     */
    public SearchEvent setKeyword(String keyword) {
        this.keyword = keyword;
        return SearchEvent.this;
    }

    public String getQuery() {
        return query;
    }

    public SearchEvent setQuery(String query) {
        this.query = query;
        return SearchEvent.this;
    }

    public int getIndex() {
        return index;
    }

    public SearchEvent setIndex(int index) {
        this.index = index;
        return SearchEvent.this;
    }

}
