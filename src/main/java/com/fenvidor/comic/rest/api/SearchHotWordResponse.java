/*
 * Gson fills the hot_words list and an int since. isEmpty lets callers skip a null or empty page
 * with one check.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.HotWord;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of hot search words.
 */
public class SearchHotWordResponse extends BaseModel {

    @SerializedName("hot_words")
    private List<HotWord> hotWords;
    private int since;

    public List<HotWord> getHotWords() {
        return hotWords;
    }

    public int getSince() {
        return since;
    }

    /**
     * Null and an empty list both count as empty.
     */
    public boolean isEmpty() {
        return hotWords == null || hotWords.isEmpty();
    }
}
