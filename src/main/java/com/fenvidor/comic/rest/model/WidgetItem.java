package com.fenvidor.comic.rest.model;

import java.util.List;

/**
 * One item of a chapter widget.
 */
public class WidgetItem extends BaseModel {

    private List<WidgetImage> images;

    public List<WidgetImage> getImages() {
        return images;
    }
}
