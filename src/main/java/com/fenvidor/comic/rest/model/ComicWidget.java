package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A widget shown between the pictures of a chapter, at picture index.
 */
public class ComicWidget extends BaseModel {

    private int index;
    /**
     * Null when the reply has no comic_widgets field. Every widget here sits at the same index.
     */
    @SerializedName("comic_widgets")
    private List<WidgetItem> comicWidgets;

    public int getIndex() {
        return index;
    }

    public List<WidgetItem> getComicWidgets() {
        return comicWidgets;
    }
}
