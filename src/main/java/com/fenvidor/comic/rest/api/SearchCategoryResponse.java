/*
 * Holds the tag list Gson reads and reports whether it has any entries.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.SearchCategory;
import java.util.List;

/**
 * The categories (tags) to filter comics by.
 */
public class SearchCategoryResponse extends BaseModel {

    private List<SearchCategory> tags;

    public List<SearchCategory> getTags() {
        return tags;
    }

    /**
     * A missing tags key (null) counts the same as an empty array, so callers need no separate
     * null check.
     */
    public boolean isEmpty() {
        return tags == null || tags.isEmpty();
    }
}
