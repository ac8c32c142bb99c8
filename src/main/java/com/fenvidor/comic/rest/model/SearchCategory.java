package com.fenvidor.comic.rest.model;

import com.fenvidor.comic.ui.adapter.nav2.CategoryHeaderAdapter;

/**
 * A category (tag) of the comic filter.
 */
public class SearchCategory extends BaseModel implements CategoryHeaderAdapter.ViewModel {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }
}
