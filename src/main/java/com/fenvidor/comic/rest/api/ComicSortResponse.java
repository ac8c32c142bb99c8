/*
 * Gson fills comicList from the topics key and since from its own key.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.SearchComic;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of comics of a category/filter.
 */
public class ComicSortResponse extends BaseModel {

    @SerializedName("topics")
    private List<SearchComic> comicList;
    private int since;

    public List<SearchComic> getComicList() {
        return comicList;
    }

    public int getSince() {
        return since;
    }

    /**
     * True when the list is absent or has no items, so a missing key counts as an empty page.
     */
    public boolean isEmpty() {
        return comicList == null || comicList.isEmpty();
    }
}
